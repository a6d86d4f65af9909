/*
 * Callback contract that processes an SDK IProperties and IProperty pair, may throw SDKException,
 * and has begin and end hooks.
 */
package com.torvevia.lcm.utilities;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

public interface IWalker
  {
  void process(IProperties properties, IProperty property) throws SDKException;

  void begin();

  void end();
  }
