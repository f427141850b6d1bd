/*
 * Runs a UPnP device, built on the org.cybergarage UPnP classes, that exposes one service with a
 * single Transmit action and relays each call to app-side callbacks. The constructor loads the
 * device and service descriptions from the embedded XML strings, sets the HTTP port, and registers
 * this object as the action and query listener. setContext must then supply the callback list
 * before any action arrives. When a Transmit request comes in, actionControlReceived hands it to
 * IMPactionControl, which reads the three input arguments, broadcasts them to every registered
 * callback and writes the returned string into the Result output argument. Requests for the
 * presentation path are kept from the library's default HTTP handling.
 */
package org.cybergarage.upnp.std.av.TVserver;

import android.app.Instrumentation;
import android.content.Context;
import android.os.RemoteCallbackList;
import android.util.Log;

import com.ralsadex.HomeMediaService.TVNameCallback;
import com.ralsadex.HomeMediaService.msi_transCallback;

import java.io.IOException;

import org.cybergarage.http.HTTPRequest;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Argument;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.ServiceList;
import org.cybergarage.upnp.StateVariable;
import org.cybergarage.upnp.control.ActionListener;
import org.cybergarage.upnp.control.QueryListener;
import org.cybergarage.upnp.device.InvalidDescriptionException;

public class TVserver extends Device implements ActionListener, QueryListener
{
	/**
	 * Port the device's HTTP server uses for description and control requests; it is applied in
	 * the constructor after the description is loaded.
	 */
	public final static int DEFAULT_HTTP_PORT = 39521;

	/** Skeleton of the device description. */
	private static final String DEVICE_DESCRIPTION ="<?xml version=\"1.0\" ?>  \n" + 
		"<root xmlns=\"urn:schemas-upnp-org:tcl tv remote device-1-0\"> \n" + 
		" \t<specVersion> \n" + 
		" \t\t<major>1</major>  \n" + 
		" \t\t<minor>0</minor>  \n" + 
		" \t</specVersion> \n" + 
		" \t<device> \n" + 
		" \t\t<deviceType>urn:schemas-upnp-org:device:tv server:1</deviceType>  \n" + 
		" \t\t<friendlyName>TCL TV SERVER</friendlyName>  \n" + 
		" \t\t<manufacturer>tcl</manufacturer>  \n" + 
		" \t\t<manufacturerURL>http://www.vendor.example</manufacturerURL>  \n" + 
		" \t\t<modelDescription>TCL TV Device</modelDescription>  \n" + 
		" \t\t<modelName>TCL TV</modelName>  \n" + 
		" \t\t<modelNumber>1.0</modelNumber>  \n" + 
		" \t\t<modelURL>http://www.vendor.example</modelURL>  \n" + 
		" \t\t<serialNumber>1234567890</serialNumber>  \n" + 
		" \t\t<UDN>uuid:tcldevice</UDN>  \n" + 
		" \t\t<UPC>123456789012</UPC>  \n" + 
		" \t\t<iconList> \n" + 
		" \t\t\t<icon> \n" + 
		" \t\t\t\t<mimetype>image/gif</mimetype>  \n" + 
		" \t\t\t\t<width>48</width>  \n" + 
		" \t\t\t\t<height>32</height>  \n" + 
		" \t\t\t\t<depth>8</depth>  \n" + 
		" \t\t\t\t<url>icon.gif</url>  \n" + 
		" \t\t\t</icon> \n" + 
		" \t\t</iconList> \n" + 
		" \t\t<serviceList> \n" + 
		" \t\t\t<service> \n" + 
		" \t\t\t\t<serviceType>urn:schemas-upnp-org:service:tvserver:1</serviceType>  \n" + 
		" \t\t\t\t<serviceId>urn:upnp-org:serviceId:tvserver:1</serviceId>  \n" + 
		" \t\t\t\t<SCPDURL>/service/timer/description.xml</SCPDURL>  \n" + 
		" \t\t\t\t<controlURL>/service/tvserver/control</controlURL>  \n" + 
		" \t\t\t\t<eventSubURL>/service/tvserver/eventSub</eventSubURL>  \n" + 
		" \t\t\t</service> \n" + 
		" \t\t</serviceList> \n" + 
		" \t\t<presentationURL>/presentation</presentationURL>  \n" + 
		" \t</device> \n" + 
		"</root>";


	private Context mContext;
	public Instrumentation instrumentation = new Instrumentation();

	//service definition

	public static final String SERVICE_TYPE =
		"urn:schemas-upnp-org:service:tvserver:1";

	/**
	 * Declares the Transmit action with inputs TransString, sMAC and TransType and output Result,
	 * each tied to the string state variable Time.
	 */
	private static final String SERVICE_DESCRIPTION =
		"<?xml version=\"1.0\"?> \n" + 
		"<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\" > \n" + 
		" \t<specVersion> \n" + 
		" \t\t<major>1</major> \n" + 
		" \t\t<minor>0</minor> \n" + 
		" \t</specVersion> \n" + 
		" \t<actionList> \n" + 
		" \t\t<action> \n" + 
		" \t\t\t<name>Transmit</name> \n" + 
		" \t\t\t<argumentList> \n" + 
		" \t\t\t\t<argument> \n" + 
		" \t\t\t\t\t<name>TransString</name> \n" + 
		" \t\t\t\t\t<relatedStateVariable>Time</relatedStateVariable> \n" + 
		" \t\t\t\t\t<direction>in</direction> \n" + 
		" \t\t\t\t</argument> \n" + 
		" \t\t\t\t<argument> \n" + 
		" \t\t\t\t\t<name>sMAC</name> \n" + 
		" \t\t\t\t\t<relatedStateVariable>Time</relatedStateVariable> \n" + 
		" \t\t\t\t\t<direction>in</direction> \n" + 
		" \t\t\t\t</argument> \n" + 
		" \t\t\t\t<argument> \n" + 
		" \t\t\t\t\t<name>TransType</name> \n" + 
		" \t\t\t\t\t<relatedStateVariable>Time</relatedStateVariable> \n" + 
		" \t\t\t\t\t<direction>in</direction> \n" + 
		" \t\t\t\t</argument> \n" + 
		" \t\t\t\t<argument> \n" + 
		" \t\t\t\t\t<name>Result</name> \n" + 
		" \t\t\t\t\t<relatedStateVariable>Time</relatedStateVariable> \n" + 
		" \t\t\t\t\t<direction>out</direction> \n" + 
		" \t\t\t\t</argument> \n" + 
		" \t\t\t</argumentList> \n" + 
		" \t\t</action> \n" + 
		" \t</actionList> \n" + 
		" \t<serviceStateTable> \n" + 
		" \t\t<stateVariable sendEvents=\"yes\"> \n" + 
		" \t\t\t<name>Time</name> \n" + 
		" \t\t\t<dataType>string</dataType> \n" + 
		" \t\t</stateVariable> \n" + 
		" \t\t<stateVariable sendEvents=\"no\"> \n" + 
		" \t\t\t<name>Result</name> \n" + 
		" \t\t\t<dataType>string</dataType> \n" + 
		" \t\t</stateVariable> \n" + 
		" \t</serviceStateTable> \n" + 
		"</scpd>";


	//Action definition

	public static final String TRANSMITEACTION = "Transmit" ;
	/**
	 * These argument names must match the names in SERVICE_DESCRIPTION, because IMPactionControl
	 * looks the arguments up by these strings.
	 */
	public static final String TRANSSTRING = "TransString" ;
	public static final String STRINGMAC = "sMAC" ;
	public static final String TRANSTYPE = "TransType";
	public static final String RESULT = "Result" ;

	//state variable
	private StateVariable timeVar;

	//presentation
	private static final String PRESENTATION_URI = "/presentation";

	/**
	 * Callbacks that receive each Transmit call; null until setContext runs.
	 */
	private RemoteCallbackList<msi_transCallback> mPcallBack;
	private TVNameCallback tCallback;

	/**
	 * Must be called before the device answers actions, because IMPactionControl broadcasts
	 * through the list given here.
	 */
	public void setContext(Context context , RemoteCallbackList<msi_transCallback> mpCall,TVNameCallback tcb)
	{
		mContext = context;
		mPcallBack = mpCall;
		tCallback = tcb;
	}

	private static final String DESCRIPTION_FILE_NAME = "description/description.xml";

	/**
	 * Loads the device description first and then the service description for SERVICE_TYPE, so
	 * that the Transmit action and the Time variable exist before they are looked up.
	 */
	public TVserver()
	throws InvalidDescriptionException, IOException
	{

		loadDescription(DEVICE_DESCRIPTION);
		//Set the HTTP port
		setHTTPPort(DEFAULT_HTTP_PORT);

		//Set the service description
		org.cybergarage.upnp.Service service = getService(SERVICE_TYPE);
		// The action list comes from this SCPD, so getAction for Transmit below only finds the
		// action after this call.
		service.loadSCPD(SERVICE_DESCRIPTION);

		//Set the action listener
		Action tranmitAction = getAction(TRANSMITEACTION);
		tranmitAction.setActionListener(this);

		//Set the query listener on the first service
		ServiceList serviceList = getServiceList();
		// The device description declares a single service, so index 0 is the tvserver service.
		Service tvService = serviceList.getService(0);
		tvService.setQueryListener(this);

		//Keep the state variable
		timeVar = getStateVariable("Time");

	}

	/**
	 * Handles a received action; a Transmit action is passed to every
	 * registered callback and the last callback's result is returned.
	 */
	private synchronized boolean IMPactionControl(Action action)
	{


		// Get the name of action

		String actionName = action.getName();
		Log.i( "TVserver, action received",actionName);
		// Any other action name skips the broadcast and is still reported as handled, since the
		// method returns true either way.
		if(actionName.equals(TRANSMITEACTION) == true){
			Argument sArg = action.getArgument(TRANSSTRING);
			String sdata = sArg.getValue();

			Argument sArgT = action.getArgument(TRANSTYPE);
			String stype = sArgT.getValue();
			
			Argument sArgM = action.getArgument(STRINGMAC);
			String  smac = sArgM.getValue();
			
			// Stays empty when no callback is registered or every callback throws, and Result is
			// then an empty string.
			String sResult = "";

			Log.i("TVserver", "type:" + stype + "  data:" + sdata);
			try{

				Log.i("TVserver", "start check callback");

				// beginBroadcast and finishBroadcast must be paired and not nested; the method is
				// synchronized so two actions cannot broadcast at once, and the finally block ends
				// the broadcast even if the loop fails.
				int N = mPcallBack.beginBroadcast();
				Log.i("TVserver", "register callback number is " + N);

				for (int i = 0; i < N; i++)
				{
					try{
						Log.i("TVserver", "start callback");
						// Each callback overwrites sResult, so the last callback that returns
						// wins; with three callbacks where the second throws, Result holds the
						// third one's string.
						sResult = mPcallBack.getBroadcastItem(i).transmitCallback(sdata, stype,smac);
						Log.i("TVserver", "end callback");
					}catch(Exception e){
						// A failing callback is logged and skipped, so the remaining callbacks
						// still receive the call.
						Log.i("TVserver", "callback error " + e.getMessage() + " " + e.getLocalizedMessage());
					}   

				}

			}catch(Exception e){
				Log.i("TVserver", "1122callback error " + e.getMessage() + " " + e.getLocalizedMessage());
			} finally{
				mPcallBack.finishBroadcast();	
			}

			// Sets the output argument that the library sends back in the action response.
			action.setArgumentValue(RESULT,sResult);

		}
		Log.i("TVserver","action process end");

		return true;

	}

	/**
	 *
	 * @param action
	 * @return  true : The specified action was recognized and processed
	 */
	public boolean actionControlReceived(Action action)
	{
		return IMPactionControl(action);

	}

	/**
	 * Query Listener
	 * @param stateVar
	 * @return  true : The specified var was recognized and processed
	 */
	public boolean queryControlReceived(StateVariable stateVar)
	{

		// Returns true for any queried variable without setting its value.
		return true;
	}
	//HTTP listener
	public void httpRequestRecieved(HTTPRequest httpReq)
	{

		// URIs that start with /presentation return here without reaching the base class handler,
		// so this method posts no reply for them; all other requests get the library's default
		// handling.
		if (httpReq.getURI().startsWith(PRESENTATION_URI) == true)

			return;
		// Process the request otherwise
		super.httpRequestRecieved(httpReq);

	}

	public void update()
	{
	}
}
