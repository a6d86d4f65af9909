/*
 * Holds one service reference for out and inout parameters and reads and writes it through the
 * helper; value starts null unless the constructor is given one.
 */
package com.torvevia.lcm.service.promotionocca2.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class LCMPromotionServiceOCCA2Holder	implements Streamable
{
  public LCMPromotionServiceOCCA2 value = null;

  public LCMPromotionServiceOCCA2Holder ()
  {
  }

  public LCMPromotionServiceOCCA2Holder (LCMPromotionServiceOCCA2 initialValue)
  {
    value = initialValue;
  }

  public void _read (InputStream i)
  {
    // A null reference on the stream leaves value null.
    value = LCMPromotionServiceOCCA2Helper.read (i);
  }

  public void _write (OutputStream o)
  {
    LCMPromotionServiceOCCA2Helper.write (o, value);
  }

  public TypeCode _type ()
  {
    // Reports the same lazily built interface TypeCode as the helper.
    return LCMPromotionServiceOCCA2Helper.type ();
  }

}
