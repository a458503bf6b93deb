/*
 * Loads engine expansions and passes activity events on to them. The first getInstance call builds
 * the manager. Its constructor reads class names from the expansions string-array resource,
 * creates each one by reflection, and registers through addExpansion those that implement
 * IEngineExpansion. Registered expansions then receive fireActivityStateChange and
 * fireActivityResult calls in list order. free empties the list and drops the singleton, so the
 * next getInstance rebuilds it from the resource.
 */
package com.norrivik.expansions;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.norrivik.thirdpartylibs.Log;
import com.norrivik.thirdpartylibs.R;

import java.util.LinkedList;
import java.util.List;

public class ExpansionsManager {
	
	protected ExpansionsManager(Context context) {
		for (String expansionName: context.getResources().getStringArray(R.array.expansions)) {
			Log.d("java", "load expansion " + expansionName);

			Object expansionObject = null;
			
			try {
				expansionObject = Class.forName(expansionName).newInstance();
			} catch (IllegalAccessException e) {
				Log.e("java", "IllegalAccessException: " + e.getMessage());
			} catch (InstantiationException e) {
				Log.e("java", "InstantiationException: " + e.getMessage());
			} catch (ClassNotFoundException e) {
				Log.e("java", "ClassNotFoundException: " + e.getMessage());
			}
			
			// A failed load leaves expansionObject null, which fails instanceof just as a class of
			// the wrong type does, so such entries are skipped after the error is logged.
			if (expansionObject instanceof IEngineExpansion) {
				addExpansion((IEngineExpansion)expansionObject);
			}
		}
	}
	
	private List<IEngineExpansion> expansions = new LinkedList<IEngineExpansion>();
	
	public boolean addExpansion(IEngineExpansion expansion) {
		synchronized (expansions) {
			// LinkedList.add always returns true, so adding the same expansion twice stores it
			// twice and calls onAddExpansion each time.
			if (expansions.add(expansion)) {
				expansion.onAddExpansion();
				return true;
			}
			return false;
		}
	}

	public boolean removeExpansion(IEngineExpansion expansion) {
		synchronized (expansions) {
			// Removes only the first matching entry; an expansion that is not in the list returns
			// false and gets no callback.
			if (expansions.remove(expansion)) {
				expansion.onRemoveExpansion();
				return true;
			}
			return false;
		}
	}

	public void fireActivityStateChange(ActivityState activityState, Context context, Handler handler) {
		for (IEngineExpansion expansion: expansions) {
			expansion.onActivitySateChange(activityState, context, handler);
		}
	}

	public void clear() {
		synchronized (expansions) {
			expansions.clear();
		}
	}
	
	public void free() {
		clear();
		instance = null;
	}
	
	static ExpansionsManager instance = null;

	public static ExpansionsManager getInstance(Context context) {
		if (instance == null) {
			instance = new ExpansionsManager(context); 
		}
		return instance;
	}

	/**
	 * Returns the first registered expansion, in insertion order, that is an instance of
	 * expansionType, or null when none matches.
	 */
	public IEngineExpansion getExpansion(Class expansionType) {
		for (IEngineExpansion expansion: expansions) {
			if (expansionType.isInstance(expansion)) {
				return expansion;
			}
		}
		return null;
	}

	public void fireActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		for (IEngineExpansion expansion: expansions) {
			expansion.onActivityResult(context, requestCode, resultCode, data);
		}
	}
}
