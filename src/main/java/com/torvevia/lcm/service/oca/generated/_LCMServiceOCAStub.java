/*
 * Client-side CORBA stub for LCMServiceOCA. executeRequest either marshals the string through the
 * ORB or, when the servant is in the same process, calls it directly. Both paths sit in an endless
 * loop that is left only by a return or an exception.
 */
package com.torvevia.lcm.service.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _LCMServiceOCAStub extends ObjectImpl
	implements LCMServiceOCA
{

	private final static String _ob_ids_[] = {
		"IDL:img.seagatesoftware.com/LCMServiceOCA:1.0"
	};

	public String[] _ids ()
	{
		return _ob_ids_;
	}

	public static final Class _ob_opsClass = LCMServiceOCAOperations.class;

	public String executeRequest (String request)
	{
		ServantObject _so;
		for (;;)
		{
			if (!_is_local ())
			{
				OutputStream _out = null;
				InputStream _in = null;
				try
				{
					// A RemarshalException from here to the read lands in the empty catch below,
					// and the loop sends the call again from the start.
					_out = _request ("executeRequest", true);
					_out.write_string (request);
					_in = _invoke (_out);
					String _result = _in.read_string ();
					return _result;
				}
				catch (RemarshalException _ex)
				{
				}
				catch (ApplicationException _ex)
				{
					// executeRequest declares no user exceptions, so any one received is reported
					// as UNKNOWN carrying its repository id.
					String _id = _ex.getId ();
					_in = _ex.getInputStream ();
					throw new UNKNOWN ("Unexpected User Exception: " + _id);
				}
				finally
				{
					_releaseReply (_in);
				}
			}
			else
			{
				_so = _servant_preinvoke ("executeRequest", _ob_opsClass);
				// Null means no local servant could be obtained now; the loop checks locality
				// again.
				if (_so == null)
					continue;
				LCMServiceOCAOperations _self = (LCMServiceOCAOperations) _so.servant;
				try
				{
					return _self.executeRequest (request);
				}
				finally
				{
					_servant_postinvoke (_so);
				}
			}
		}
	}
}
