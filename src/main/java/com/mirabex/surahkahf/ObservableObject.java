package com.mirabex.surahkahf;

import java.util.Observable;

/**
 * App-wide Observable that hands the codes of Constant on to its observers, such as MainActivity.
 */
public class ObservableObject extends Observable {

	private static final ObservableObject instance = new ObservableObject();

	public static ObservableObject getInstance() {
		return instance;
	}

	public synchronized void updateValue(Object data) {
		setChanged();
		notifyObservers(data);
	}
}
