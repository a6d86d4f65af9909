/*
 * Client-side stub that carries execute to a servant: remotely, by marshalling the call through
 * the ORB, or directly when the servant is in the same process. The method loops until one path
 * returns or throws. A remarshal request restarts the remote path, and a missing local servant
 * restarts the loop.
 */
package com.torvevia.lcm.service.promotionocca2.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _LCMPromotionServiceOCCA2Stub extends ObjectImpl implements LCMPromotionServiceOCCA2
{

  /**
   * Repository ids this reference claims to support; it is the same id the helper checks in
   * narrow.
   */
  private final static String[] _ids = 
  {
      "IDL:img.seagatesoftware.com/LCMPromotionServiceOCCA2:1.0"
  };

  public String[] _ids ()
  {
    return _ids;
  }

  public static final Class _ob_opsClass = LCMPromotionServiceOCCA2Operations.class;

  public String execute (String jobId, int serviceUri)
  {
    while(true) {
      if(!this._is_local()){
        OutputStream _os = null;
        InputStream _is = null;
        try {
          _os = this._request("execute",true);
          _os.write_wstring(jobId);
          // jobId goes out as a wide string and serviceUri as a 32-bit CORBA long, in the order
          // the receiving side must read them.
          _os.write_long(serviceUri);
          _is = this._invoke(_os);
          String _rt = _is.read_wstring();
          return _rt;
        } catch (RemarshalException _eh) {
          // carries no cause; the call is sent again below
        } catch (ApplicationException _ax) {
          String _arepos_id = _ax.getId();
          _is = _ax.getInputStream();
          {
            // Any user exception from the server becomes UNKNOWN naming its repository id, since
            // execute declares none.
            throw new UNKNOWN("Unexpected User Exception: " + _arepos_id);
          }
        } finally {
          this._releaseReply(_is);
        }
        // remarshal: retry the remote call
        continue;
      }
      ServantObject _so = _servant_preinvoke("execute", _ob_opsClass);
      // A null servant means no local call can be made now, so the loop repeats and checks
      // _is_local again.
      if(_so == null) {
           continue;
      }
      LCMPromotionServiceOCCA2Operations _self = (LCMPromotionServiceOCCA2Operations) _so.servant;
      try {
        return _self.execute(jobId, serviceUri);
      } finally {
        _servant_postinvoke(_so);
      }
    }
  }

}
