/*
 * Keeps payment systems by name and purchasable requests by product name, both filled from an XML
 * configuration in which each entry goes to the matching system. tryBuy queues a request, and each
 * call to process moves at most one queued request into activeRequests and one queued response
 * onto the Handler. Lifecycle calls and activity results are fanned out to every system. onCreate
 * must run before process posts anything, since it supplies the Handler.
 */
package com.norrivik.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.norrivik.payment.interfaces.IActivityStateListener;
import com.norrivik.payment.interfaces.IRequest;
import com.norrivik.payment.interfaces.IRequestBuilder;
import com.norrivik.payment.interfaces.IRequestFilter;
import com.norrivik.payment.interfaces.IResponse;
import com.norrivik.payment.interfaces.ISystem;
import com.norrivik.thirdpartylibs.GreenCityActivity;
import com.norrivik.thirdpartylibs.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PaymentManager implements IActivityStateListener {

	/**
	 * Lazily created single instance; the constructor is private, so getInstance is the only way
	 * to reach it.
	 */
	private static PaymentManager inst = null;

	/**
	 * Requests already posted to the Handler and not yet removed through removeActiveRequest;
	 * getActiveRequest searches these.
	 */
	private final List<IRequest> activeRequests = new ArrayList<IRequest>();
	private final Queue<IRequest> requests = new LinkedList<IRequest>();
	private final Queue<IResponse> responses = new LinkedList<IResponse>();
	/**
	 * Request templates from the payments section, keyed by product name; a repeated name replaces
	 * the earlier entry.
	 */
	private final Map<String, IRequest> requestsList = new HashMap<String, IRequest>();
	private final Map<String, ISystem> systemsList = new HashMap<String, ISystem>();

	private Handler handler;

	/**
	 * Tells native code about a loaded product on the GL thread; when no activity instance exists,
	 * the notice is dropped.
	 */
	public void onAddFeatures(final String name) {
		GreenCityActivity gs = GreenCityActivity.getInstance();
		if (gs != null)
		{
			gs.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					AddFeatures(name);
				}
			});
		}
	}
	private static native void AddFeatures(String name);

	public static PaymentManager getInstance() {
		if (inst == null) {
			inst = new PaymentManager();
		}

		return inst;
	}

	/**
	 * An unknown name gives a null request, so setMultiplier throws and the error goes to
	 * processException like any other failure, with nothing queued. The request returned by
	 * setMultiplier is the one that is queued.
	 */
	public static void tryBuy(String name, float multiplier) {
		Log.d("payment", "Try buy: " + name);
		try {
			PaymentManager me = getInstance();
			IRequest request = me.getRequest(name);

			request = request.setMultiplier(multiplier);

			me.postRequest(request);
		} catch (Exception ex) {
			com.norrivik.thirdpartylibs.Error.processException(String.format("tryBuy (%s, %f)", name,
					multiplier), ex);
		}
	}

	public static void requestProductData() {
		PaymentManager pm = getInstance();
		for (ISystem sys : pm.systemsList.values()) {
			sys.requestProductData();
		}
	}

	public static void tryProcess() {
		getInstance().process();
	}

	private PaymentManager() {
	}

	public void addSystem(ISystem system) {
		systemsList.put(system.getName(), system);
	}

	/**
	 * Returns the first accepting request in HashMap order, which is unspecified when several
	 * match, or null if none matches.
	 */
	public IRequest getRequest(IRequestFilter filter) {

		for (IRequest request : requestsList.values()) {
			if (filter.accept(request)) {
				return request;
			}
		}

		return null;
	}

	public List<IRequest> getAllRequests(String systemName) {
		List<IRequest> res = new ArrayList<IRequest> ();

		for (IRequest r : requestsList.values()) {
			if (r.getPaymentSystemName().equals(systemName)) {
				res.add(r);
			}
		}
		return res;
	}

	public IRequest getActiveRequest(IRequestFilter filter) {

		for (IRequest request : activeRequests) {
			if (filter.accept(request)) {
				return request;
			}
		}

		return null;
	}

	public void removeActiveRequest(IRequest request) {
		activeRequests.remove(request);
	}

	public IRequest getRequest(String name) {
		return requestsList.get(name);
	}

	/**
	 * Direct children of the root are read in document order; only elements named payments and
	 * systems are used. A parse error goes to processException and keeps whatever was loaded
	 * before it.
	 */
	public void load(InputStream xml_stream) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try {
			
			DocumentBuilder doc = factory.newDocumentBuilder();
			Document dom = doc.parse(xml_stream);
			Element root = dom.getDocumentElement();

			NodeList items = root.getChildNodes();
			for (int i = 0; i < items.getLength(); i++) {
				Node item = items.item(i);
				if (item.getNodeName().equals("payments")) {
					loadPayments(item);
				} else if (item.getNodeName().equals("systems")) {
					loadSystems(item);
				}
			}
		} catch (Exception e) {
			com.norrivik.thirdpartylibs.Error.processException(null, e);
		}
	}

	/* IActivityStateListener implementation */
	@Override
	public void onCreate(Context context, Handler handler) {
		this.handler = handler;
		for (ISystem sys : systemsList.values()) {
			sys.onCreate(context, handler);
		}
	}

	@Override
	public void onDestroy(Context context, Handler handler) {
		for (ISystem sys : systemsList.values()) {
			sys.onDestroy(context, handler);
		}
	}

	@Override
	public void onPause(Context context, Handler handler) {
		for (ISystem sys : systemsList.values()) {
			sys.onPause(context, handler);
		}
	}

	@Override
	public void onResume(Context context, Handler handler) {
		for (ISystem sys : systemsList.values()) {
			sys.onResume(context, handler);
		}
	}
	
	@Override
	public void onStart(Context context, Handler handler) {
		for (ISystem sys : systemsList.values()) {
			sys.onStart(context, handler);
		}		
	}

	@Override
	public void onStop(Context context, Handler handler) {
		for (ISystem sys : systemsList.values()) {
			sys.onStop(context, handler);
		}
	}

	public void postResponse(IResponse response) {
		if (response != null) {
			synchronized (responses) {
				responses.add(response);
			}
		}
	}

	/**
	 * Handles at most one request and one response per call, so a backlog drains one item per
	 * call. Requests and responses are Runnables posted to the Handler set in onCreate, and a
	 * request joins activeRequests before it is posted.
	 */
	public void process() {
		synchronized (requests) {
			IRequest request = requests.poll();
			if (request != null) {
				activeRequests.add(request);

				handler.post(request);
			}
		}

		synchronized (responses) {
			IResponse response = responses.poll();
			if (response != null) {
				handler.post(response);
			}
		}
	}

	private void addRequest(IRequest request) {
		requestsList.put(request.getName(), request);
	}

	public ISystem getSystem(String name) {
		return systemsList.get(name);
	}
	private void loadPayments(Node node) {
		NodeList items = node.getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			NamedNodeMap attrs = item.getAttributes();
			if (attrs != null) {
				// Text and comment nodes have null attributes and are skipped, as are elements
				// without a non-empty name attribute.
				Node nname = attrs.getNamedItem("name");
				if (nname != null) {
					String name = nname.getNodeValue();
					String type = item.getNodeName();
					if (name != null && name.length() != 0 && type != null
							&& type.length() != 0) {
						// The element's tag names the system: an element tagged X with name gold
						// goes to the system registered as X, and all its attributes, name
						// included, go to that system's builder. An unregistered tag or a null
						// builder skips the entry.
						ISystem system = getSystem(type);
						if (system != null) {
							IRequestBuilder builder = system.getRequestBuilder();
							if (builder != null) {
								for (int j = 0; j < attrs.getLength(); j++) {
									Node attr = attrs.item(j);
									builder.set(attr.getNodeName(),
											attr.getNodeValue());
								}
								addRequest(builder.createRequest());
								onAddFeatures(name);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Each child element of systems is matched by tag to a registered system, which receives all
	 * its attributes as key-value pairs; unmatched tags are ignored.
	 */
	private void loadSystems(Node node) {
		NodeList items = node.getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			NamedNodeMap attrs = item.getAttributes();
			if (attrs != null) {
				String type = item.getNodeName();
				if (type != null && type.length() != 0) {
					ISystem system = getSystem(type);
					if (system != null) {
						for (int j = 0; j < attrs.getLength(); j++) {
							Node attr = attrs.item(j);
							system.set(attr.getNodeName(), attr.getNodeValue());
						}
					}
				}
			}
		}

	}

	/**
	 * Add request to internal queue
	 * @param request request
	 */
	private void postRequest(IRequest request) {
		Log.d("payment", "Post request: " + request);
		if (request != null) {
			synchronized (requests) {
				requests.add(request);
			}
		}
	}

	@Override
	public boolean onActivityResult(Context context, int requestCode,
			int resultCode, Intent data) {
		boolean res = false;
		// Non-short-circuit |= means every system sees the result even after one has claimed it;
		// the method returns true if any system did.
		for (ISystem sys : systemsList.values()) {
			res |= sys.onActivityResult(context, requestCode, resultCode,
					data);
		}
		return res;
	}

	/**
	 * Sends the transaction only to systems whose name equals pt.paymentSystem.
	 */
	public void purchaseProcessed(PaymentTransaction pt)
	{
		for (ISystem sys : systemsList.values()) {
			if (sys.getName().equals(pt.paymentSystem)) {
				sys.purchaseProcessed(pt);
			}
		}
	}

	/**
	 * Returns the first request that matches both sku and system name, in unspecified HashMap
	 * order, or null if none does.
	 */
	public String getRequestNameBySku(String systemName, String sku) {
		for (IRequest request : requestsList.values()) {
			if (request.getSku().equals(sku) && request.getPaymentSystemName().equals(systemName)) {
				return request.getName();
			}
		}

		return null;
	}
}
