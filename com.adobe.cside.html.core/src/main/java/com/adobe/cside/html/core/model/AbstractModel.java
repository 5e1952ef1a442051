/*
 * Base for model objects that report property changes. Listeners register per property key, and
 * subclasses call firePropertyChange, which skips the event when the old and new values are equal
 * and non-null.
 */
package com.adobe.cside.html.core.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class AbstractModel {
	/**
	 * Transient, so it is left out of Java serialization along with its listeners.
	 */
	protected transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
			this);

	public void addPropertyChangeListener(String key,
			PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(key, listener);
	}

	public void removePropertyChangeListener(String key,
			PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(key, listener);
	}

	protected void firePropertyChange(String key, Object oldValue,
			Object newValue) {
		propertyChangeSupport.firePropertyChange(key, oldValue, newValue);
	}

}
