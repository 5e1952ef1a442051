/*
 * A checkbox tree selection dialog that accepts a check state provider, check state listeners and
 * a label provider before its tree viewer exists. Values set early are kept in fields and applied
 * in createDialogArea once the viewer is built. Select All and Deselect All are routed to the
 * update controller instead of the superclass handling.
 */
package com.adobe.cside.html.libupdater.ui;

import com.adobe.cside.html.libupdater.vo.UpdateController;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.CheckedTreeSelectionDialog;

public class UpdateDialog extends CheckedTreeSelectionDialog {
	private ArrayList<ICheckStateListener> fListeners;
	private ICheckStateProvider fProvider;
	private UpdateController fController;

	private IBaseLabelProvider fLabelProvider;
	public UpdateDialog(Shell shell,
			IBaseLabelProvider labelProvider, ITreeContentProvider contentProvider, UpdateController controller) {
		// The superclass constructor takes an ILabelProvider, so a placeholder with null text is
		// passed here. The stored provider replaces it on the viewer in createDialogArea.
		super(shell, new NullLabelProvider(), contentProvider);
		this.fLabelProvider = labelProvider;
		this.fController = controller;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Control control = super.createDialogArea(parent);
		CheckboxTreeViewer viewer = getTreeViewer();
		if (fProvider != null) {
			viewer.setCheckStateProvider(fProvider); 
		}
		if (fListeners != null) {
			for (ICheckStateListener csl : fListeners) {
				viewer.addCheckStateListener(csl);
			}
			// Pending listeners are dropped once attached, and later calls to
			// setCheckStateListener go straight to the viewer.
			fListeners = null;
		}
		viewer.setLabelProvider(fLabelProvider);
		ColumnViewerToolTipSupport.enableFor(viewer);
		return control;
	}
	
	
	@Override
	protected void buttonPressed(int buttonId) {
		switch(buttonId) {
			// Both buttons change selection through the controller and do not reach
			// super.buttonPressed, so the superclass's own select-all handling is never used.
			case IDialogConstants.SELECT_ALL_ID:
				doSelectAll(true);
				break;
			case IDialogConstants.DESELECT_ALL_ID:
				doSelectAll(false);
				break;
			default:
				super.buttonPressed(buttonId);
				break;
				
		}
	}

	private void doSelectAll(boolean checked) {
		fController.selectAll(checked);
	}


	@Override
	public CheckboxTreeViewer getTreeViewer() {
		return super.getTreeViewer();
	}
	
	/**
	 * Before the dialog is opened the viewer is null, so the provider is stored until
	 * createDialogArea applies it; a later call replaces any stored one.
	 */
	public void setCheckStateProvider(ICheckStateProvider provider) {
		CheckboxTreeViewer viewer = getTreeViewer();
		if (viewer != null) {
			viewer.setCheckStateProvider(provider);
		} else {
			fProvider = provider;
		}
	}
	
	
	/**
	 * Unlike the single provider, listeners accumulate, so each stored one is added when the
	 * viewer is created.
	 */
	public void setCheckStateListener(ICheckStateListener stateListener) {
		CheckboxTreeViewer viewer = getTreeViewer();
		if (viewer != null) {
			viewer.addCheckStateListener(stateListener);
		} else {
			if (fListeners == null)
				fListeners = new ArrayList<ICheckStateListener>();
			fListeners.add(stateListener);
		}
	}

	private static class NullLabelProvider extends LabelProvider {
	        @Override
		public String getText(Object element) {
	                return null;
		}
	}


	
}
