/*
 * Contract for a helper that handles a Struts action: it takes the mapping, form, request and
 * response and returns a forward name or throws LCMException.
 */
package com.torvevia.lcm.actionHelper;

import com.torvevia.lcm.utilities.LCMException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public interface ILCMActionHelper {
  public String performAction(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws LCMException;
}
