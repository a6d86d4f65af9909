/*
 * Converts promotion service references between CORBA streams, Any values and typed references.
 * insert and the Holder write through write; extract, the Holder and stream readers go through
 * read. When an object is not already of the interface type, read and narrow wrap its delegate in
 * a fresh stub. type() builds the interface TypeCode once and keeps it in a static field shared by
 * all callers.
 */
package com.torvevia.lcm.service.promotionocca2.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class LCMPromotionServiceOCCA2Helper
{
  /**
   * Repository id that narrow checks and that the TypeCode is built from; the stub's _ids lists
   * the same string.
   */
  private static String  _id = "IDL:img.seagatesoftware.com/LCMPromotionServiceOCCA2:1.0";

  public static void insert (Any a, LCMPromotionServiceOCCA2 that)
  {
    OutputStream out = a.create_output_stream ();
    write (out, that);
    // The round trip through a stream stores the reference in the Any together with this
    // interface's TypeCode.
    a.read_value (out.create_input_stream (), type ());
  }

  public static LCMPromotionServiceOCCA2 extract (Any a)
  {
    // An Any with a different TypeCode, for instance one holding a string, raises BAD_OPERATION
    // instead of being read.
    if (a.type ().equivalent (type ()))
      return read (a.create_input_stream ());
    throw new BAD_OPERATION ();
  }

  private static TypeCode __typeCode = null;
  public static TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = ORB.init ().create_interface_tc (com.torvevia.lcm.service.promotionocca2.generated.LCMPromotionServiceOCCA2Helper.id (), "LCMPromotionServiceOCCA2");
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static LCMPromotionServiceOCCA2 read (InputStream istream)
  {
    com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = istream.read_Object ();
    if (obj == null)
      return null;
    try
    {
      return (LCMPromotionServiceOCCA2)obj;
    }
    catch (ClassCastException ex)
    {
      _LCMPromotionServiceOCCA2Stub stub = new _LCMPromotionServiceOCCA2Stub ();
      stub._set_delegate(((ObjectImpl)obj)._get_delegate ());
      return stub;
    }
  }

  public static void write (OutputStream ostream, LCMPromotionServiceOCCA2 value)
  {
    ostream.write_Object ((com.crystaldecisions.thirdparty.org.omg.CORBA.Object) value);
  }

  public static LCMPromotionServiceOCCA2 narrow (com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof LCMPromotionServiceOCCA2)
      return (LCMPromotionServiceOCCA2)obj;
    else if (!obj._is_a (id ()))
      throw new BAD_PARAM ();
    else
    {
      _LCMPromotionServiceOCCA2Stub stub = new _LCMPromotionServiceOCCA2Stub ();
      stub._set_delegate(((ObjectImpl)obj)._get_delegate ());
      return stub;
    }
  }

}
