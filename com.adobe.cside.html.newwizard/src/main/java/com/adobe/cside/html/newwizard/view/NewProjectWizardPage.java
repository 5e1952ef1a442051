/*
 * Base for the wizard's pages. The constructor creates one DataBindingContext per page and picks a
 * title and description from Messages by reflection, keyed on the short class name taken from the
 * page name. Subclasses build widgets with the layout helpers and tie them to bean properties with
 * the bind helpers, all of which feed that one context. The first setVisible call attaches
 * WizardPageSupport, so the context's validation status drives the page's messages and
 * completeness. The shared ProjectModel is fetched lazily from the owning NewProjectWizard, so it
 * is only reachable once the page has that wizard set.
 */
package com.adobe.cside.html.newwizard.view;

import com.adobe.cside.html.core.model.ProjectModel;
import com.adobe.cside.html.newwizard.Messages;

import java.lang.reflect.Field;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public abstract class NewProjectWizardPage extends WizardPage {
	/**
	 * Every binding made by the helpers below lands in this context, and WizardPageSupport reports
	 * its combined validation status on the page.
	 */
	DataBindingContext dbc;
	/**
	 * Guards setVisible so WizardPageSupport is created only once per page.
	 */
	boolean binded = false;

	/**
	 * Strips the package: "a.b.PageLibraries" gives "PageLibraries". A name with no '.', or whose
	 * last '.' is at index 0, comes back unchanged.
	 */
	private String getPageShortName(String classCanonicalName){
		String ret = classCanonicalName;
		if(ret.lastIndexOf('.') > 0) ret = ret.substring(ret.lastIndexOf('.')+1);
		return ret;
	}
	/**
	 * @param pageName name of the page class. It's also the key to find this page's description
	 */
	protected NewProjectWizardPage(String pageName) {
		super(pageName);
		
		dbc = new DataBindingContext();
		/*set default page titles and descriptions according to pageName */
		String title="", description="";
		try {
			final String pageClassShortName = getPageShortName(pageName);
			// Reads a static field named NewProjectWizard_<ShortName>_Title, e.g.
			// NewProjectWizard_PageLibraries_Title; get(null) reads a static field.
			Field fTitle = Messages.class.getDeclaredField("NewProjectWizard_"+pageClassShortName+"_Title");
			title = (String)fTitle.get(null);
			Field fDescription = Messages.class.getDeclaredField("NewProjectWizard_"+pageClassShortName+"_Desc");
			description = (String)fDescription.get(null);
		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		} catch (IllegalAccessException e) {
		} catch (NoSuchFieldException e) {
		}
		// Null or empty values are skipped, so the WizardPage defaults remain.
		if(null != title && !title.equals("")){
			setTitle(title);
		}
		if(null != description && !description.equals("")){ 
			setDescription(description);
		}
		/*set default page titles and descriptions according to pageName ends*/
	}
	
	@Override
	public void setVisible(boolean visible) {
		if(!binded){
			WizardPageSupport.create(this, dbc);
			binded = true;
		}
		super.setVisible(visible);
	}
	
	private ProjectModel projectModel;

	protected ProjectModel getProjectModel(){
		// Requires the page to belong to a NewProjectWizard; the model is cached after the first
		// call.
		if(null == projectModel) projectModel = ((NewProjectWizard)getWizard()).getProjectModel();
		return projectModel;
	}
	
	////////UI Helpers
	protected Control[] createLabelAndTextFillRow(Composite parent, String text){
		Label label = new Label(parent, SWT.NULL);
		label.setText(text);
		
		Text textField = new Text(parent, SWT.BORDER);
		GridData textGD = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		textField.setLayoutData(textGD);
		
		return new Control[]{label, textField};
	}
	
	/**
	 * Puts label and text in their own vertically centered RowLayout composite with fixed widths
	 * (80 and 120 pixels when called from PageConfigureExtension), so the pair occupies one cell
	 * of the parent; returns {composite, label, text}.
	 */
	protected Control[] createLabelAndTextInComposite(Composite parent, String text, int labelWidth, int textWidth){
		Composite composite = new Composite(parent,SWT.NULL);
		RowLayout layout = new RowLayout();
		layout.center = true;
		composite.setLayout(layout);
		
		Label label = new Label(composite, SWT.NULL);
		label.setText(text);
		RowData labelData=new RowData(labelWidth, SWT.DEFAULT);
		label.setLayoutData(labelData);
		
		Text textField = new Text(composite, SWT.BORDER);
		RowData textData=new RowData(textWidth, SWT.DEFAULT);
		textField.setLayoutData(textData);
 
		return new Control[]{composite,label,textField};
	}
	
	////////Databinding Helpers
		/**
		 * @param target
		 * @param model
		 */
		protected void bindValue(IObservableValue target, IObservableValue model) {
			dbc.bindValue(target, model);
		}
		@SuppressWarnings("rawtypes")
		protected void bindTextValue(Class beanClass, String beanProperty, Object bean, Widget widget) {

			// SWT.Modify pushes each keystroke to the model instead of waiting for focus loss.
			IObservableValue target = WidgetProperties.text(SWT.Modify).observe(widget);
			IObservableValue model = BeanProperties.value(beanClass, beanProperty).observe(bean);
			
			bindValue(target, model);
		}
			@SuppressWarnings("rawtypes")
	protected void bindSelectionValue(Class beanClass, String beanProperty,
					Object bean, Widget widget) {
				// widgetSelection observes the selected item of a combo or the checked state of a
				// button.
				IObservableValue target = WidgetProperties.widgetSelection().observe(widget);
				IObservableValue model = BeanProperties.value(beanClass, beanProperty).observe(bean);
				bindValue(target,model);
	}
	
	@SuppressWarnings("rawtypes")
	protected void bindEnabledValue(Class beanClass, String beanProperty, Object bean, Widget widget) {
		// Drives the widget's enabled state from the property.
		IObservableValue target = WidgetProperties.enabled().observe(widget);
		IObservableValue model = BeanProperties.value(beanClass, beanProperty).observe(bean);
		
		bindValue(target, model);
	}

		/**
		 * @param target
		 * @param model
		 * @param strategyTargetToModel
		 * @param strategyModelToTarget
		 */
		protected void bindValue(IObservableValue target, IObservableValue model,
				UpdateValueStrategy strategyTargetToModel,
				UpdateValueStrategy strategyModelToTarget) {
			// A null strategy leaves that direction to the context's default strategy.
			dbc.bindValue(target, model, strategyTargetToModel, strategyModelToTarget);
		}
		@SuppressWarnings("rawtypes")
		protected void bindTextValue(Class beanClass, String beanProperty, Object bean, Widget widget,
				UpdateValueStrategy strategyObservedToModel,
				UpdateValueStrategy strategyModelToObserved){

			IObservableValue target = WidgetProperties.text(SWT.Modify).observe(widget);
			IObservableValue model = BeanProperties.value(beanClass, beanProperty).observe(bean);
			
			bindValue(target, model, strategyObservedToModel, strategyModelToObserved);
		}
		@SuppressWarnings("rawtypes")
		protected void bindSelectionValue(Class beanClass, String beanProperty, Object bean, Widget widget,
				UpdateValueStrategy strategyObservedToModel,
				UpdateValueStrategy strategyModelToObserved){

			IObservableValue target = WidgetProperties.widgetSelection().observe(widget);
			IObservableValue model = BeanProperties.value(beanClass, beanProperty).observe(bean);
			
			bindValue(target, model, strategyObservedToModel, strategyModelToObserved);
		}
		
		@SuppressWarnings("rawtypes")
		protected void bindTextValue(Class beanClass, String beanProperty, Object bean, Widget widget,
				UpdateValueStrategy strategyObservedToModel,
				UpdateValueStrategy strategyModelToObserved,
				IValueChangeListener valueChangeListener){

			// The listener is added to the model observable, so it fires on every change of the
			// bean property, including changes written from the widget through this binding.
			IObservableValue model = BeanProperties.value(beanClass, beanProperty).observe(bean);
			if(null != valueChangeListener){
				model.addValueChangeListener(valueChangeListener);
			}
			
			IObservableValue target = WidgetProperties.text(SWT.Modify).observe(widget);
			bindValue(target, model, strategyObservedToModel, strategyModelToObserved);
		}
		
		@SuppressWarnings("rawtypes")
		protected void bindSelectionValue(Class beanClass, String beanProperty, Object bean, Widget widget,
				UpdateValueStrategy strategyObservedToModel,
				UpdateValueStrategy strategyModelToObserved,
				IValueChangeListener valueChangeListener){

			IObservableValue model = BeanProperties.value(beanClass, beanProperty).observe(bean);
			if(null != valueChangeListener){
				model.addValueChangeListener(valueChangeListener);
			}
			
			IObservableValue target = WidgetProperties.widgetSelection().observe(widget);
			bindValue(target, model, strategyObservedToModel, strategyModelToObserved);
		}
}
