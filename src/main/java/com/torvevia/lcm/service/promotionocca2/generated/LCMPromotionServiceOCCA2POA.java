package com.torvevia.lcm.service.promotionocca2.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

/**
 * Server skeleton. _invoke unmarshals the arguments in the order the stub writes them (wide
 * string, then long), calls execute on the servant and marshals the wide string result.
 */
public abstract class LCMPromotionServiceOCCA2POA extends Servant
  implements InvokeHandler, LCMPromotionServiceOCCA2Operations
{
  /**
   * Repository IDs this servant supports; they match LCMPromotionServiceOCCA2Helper.id().
   */
  public static final String[] _ob_ids_ =
  {
      "IDL:img.seagatesoftware.com/LCMPromotionServiceOCCA2:1.0"
  };

  public String[] _all_interfaces (POA poa, byte[] objectId)
  {
    return _ob_ids_;
  }

  /**
   * An unknown operation name raises BAD_OPERATION.
   */
  public OutputStream _invoke (String opName, InputStream in, ResponseHandler handler)
  {
    if ("execute".equals (opName))
    {
      String jobId = in.read_wstring ();
      int serviceUri = in.read_long ();
      String _rt = execute (jobId, serviceUri);
      OutputStream out = handler.createReply ();
      out.write_wstring (_rt);
      return out;
    }
    throw new BAD_OPERATION (opName);
  }
}
