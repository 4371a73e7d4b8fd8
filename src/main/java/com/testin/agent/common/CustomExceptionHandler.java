/*
 * Builds a crash record from the crash arguments and device data, then, depending on a mode read
 * from the context, either hands it straight to a local call or posts it over HTTP on a background
 * thread. report blocks its caller until the volatile handled flag is set, either by the
 * synchronous branch or by ReportSender's finally block. Only the Context constructor sets context
 * and reporter, which the sending path needs.
 */
package com.testin.agent.common;

import android.content.Context;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CustomExceptionHandler {
	/**
	 * Created only in the Context constructor; the no-argument constructor leaves it null.
	 */
	private c reporter = null;
	private Context context;
    private final static String TAG = "CustomExceptionHandler";
    private final static int MODE_SEND = 0;
    private final static int MODE_SAVE = 1;
	/**
	 * Volatile because ReportSender sets it on another thread while report polls it.
	 */
	private volatile boolean handled = false;

	public CustomExceptionHandler() {
	}
	
	protected CustomExceptionHandler(Context ctx) {
		this.context = ctx;
		if(reporter == null){
			reporter = new c();
		}
	}
	
	
	
    protected final void report(int crashType ,String exceptionType, String exceptionInfo) {
	    	// Cleared first so a flag left true by an earlier report cannot end this wait early.
	    	this.handled = false;// each report waits for its own record
	    	com.testin.agent.db.a record = buildRecord(crashType,exceptionType, exceptionInfo);
	    	switch(com.testin.agent.utils.d.x(context)){
	    	case MODE_SEND:
			    // When this check is false, handled is set before the record is passed on, so the
			    // wait below ends without starting a thread; otherwise the record is serialized
			    // and the thread sets the flag.
			    if(!com.testin.agent.utils.c.r(context)){
			    	this.handled = true;
			    	com.testin.agent.utils.a.a(context,record);
			    }else{
			    	String content = com.testin.agent.utils.a.e(record);
			    	new Thread(new ReportSender(record, content)).start();
			    }
		    	break;
	    	case MODE_SAVE:
	    		try{
			    	com.testin.agent.utils.a.a(context,record);
			    }catch(Exception e){
			    	d.a(e);
			    }finally{
		    		// In finally so the wait loop is released even when the call throws.
		    		this.handled = true;
			    }
	    		break;
	    	}
			// wait until the record has been sent or saved
			while(!this.handled){
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					d.a(e);
				}
			}
    	
    }

	/**
	 * Sends the serialized record; only an HTTP 200 whose JSON field "en" is 0 skips the fallback
	 * call with the record, which runs on any other status, code or exception.
	 */
	private class ReportSender implements Runnable {
		com.testin.agent.db.a report;
		String content;

		public ReportSender(com.testin.agent.db.a record, String content) {
			report = record;
			this.content = content;
		}

		@Override
		public void run() {
			try {
				com.testin.agent.utils.e.a(null);
				int timeout = com.testin.agent.utils.d.A(context);
				HttpResponse resp = reporter.a(com.testin.agent.utils.c.S("/cpi/crash"), 
						content,"exception",timeout);
				if(resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
					String respString = EntityUtils.toString(resp.getEntity(), "UTF-8");
					JSONObject jsonObject = new JSONObject(respString);
					switch (jsonObject.getInt("en")) {
					case 0:
						break;
					default:
						com.testin.agent.utils.a.a(context,report);
					}
				}else{
					com.testin.agent.utils.a.a(context,report);
				}
			} catch (Exception e) {
				com.testin.agent.utils.a.a(context,report);
				d.a(e);
			} finally {
				// Reached on every outcome, releasing report's wait loop.
				handled = true ;
			}

		}

	}
    
    public static void logInfo(String info){
    	Log.i("TestAgent", info);
    }


	/**
	 * Timestamp is whole seconds, e.g. 5000 ms gives "5"; if a step throws, the partly filled
	 * record is still returned, never null.
	 */
	private com.testin.agent.db.a buildRecord(int crashType, String exceptionType,
			String exceptionInfo) {
		com.testin.agent.db.a  crashRecord = new com.testin.agent.db.a();
		try {
			com.testin.agent.entry.d devInfo = com.testin.agent.base.b.d().c();
	    	com.testin.agent.entry.e connInfo = com.testin.agent.base.b.d().b();
	    	crashRecord.d(String.valueOf(crashType));
	    	crashRecord.e(String.valueOf((System.currentTimeMillis() / 1000)));
	    	crashRecord.f("11");
	    	crashRecord.h("4.0");
	    	crashRecord.g(devInfo.L().toString());
	    	crashRecord.i(com.testin.agent.utils.e.at().toString());
	    	crashRecord.k(exceptionType);
	    	crashRecord.l(connInfo.L().toString());
	    	crashRecord.m(com.testin.agent.utils.e.F(context));
	    	crashRecord.n(exceptionInfo);
	    	crashRecord.o(com.testin.agent.utils.e.G(context));
	    	crashRecord.p(com.testin.agent.utils.a.am().toString());
	    	crashRecord.d(0);
	    	crashRecord.e(com.testin.agent.utils.d.y(context));
		} catch (Exception e) {
			d.a(e);
		} 
    	
    	return crashRecord;
    	
    }
}
