/*
 * Checks an extension manifest in the workspace against an XSD chosen by the manifest's root
 * Version attribute, and reports problems as markers on that file. The constructor parses the
 * manifest once to read the attribute. validate then clears this validator's old markers, loads
 * the schema from the plug-in's resources and validates the refreshed file contents. Schema errors
 * and warnings become line-numbered warning markers and give INVALID. Failures that stop
 * validation are logged and marked, and they give ERROR.
 */
package com.adobe.cside.html.project;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ExtensionManifestValidator {
	private IFile manifest;
	/**
	 * This default stays in place when the manifest cannot be parsed, so the 4.0 schema is chosen.
	 */
	private String manifestVersion = "4.0";
	
	public enum ValidationResult{
		VALID,
		INVALID,
		ERROR // Indicate error occurred during validation, so its state is unknown
	}
	
	public ExtensionManifestValidator(IFile manifest){
		this.manifest = manifest;
		
		try{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs from the manifest
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			org.w3c.dom.Document doc = factory.newDocumentBuilder().parse(manifest.getContents());

			// Get the extension's version
			Element rootNode = doc.getDocumentElement();
			String version = rootNode.getAttribute("Version");
			// A root element without a Version attribute gives a value that matches neither "4.0"
			// nor "3.0", so the 2.0 schema is used.
			if(version != null){
				manifestVersion = version;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public ValidationResult validate(){
		// Every early return below hands back ERROR; only a completed validation changes the
		// result.
		ValidationResult result = ValidationResult.ERROR;
		
		// Old markers are removed first so that a second run shows only the current problems.
		ProjectUtils.deleteProblemMarkers(ProjectUtils.SourceID.MANIFEST_VALIDATOR, manifest);
		
		// Create Source
		StreamSource source = new StreamSource(getClass().getResourceAsStream(getSchemaPath()));

		// Create Schema
		SchemaFactory xsdFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		Schema schema = null;
		try {
			schema = xsdFactory.newSchema(source);
		} catch (SAXException e) {
			// A schema that fails to load is reported as a warning, not an error, and validation
			// is skipped.
			logWarning(Messages.bind(Messages.ExtensionManifestValidator_schemaError, getSchemaPath()), e);
			return result;
		}
		
		// Create Validator
		Validator validator = schema.newValidator();

		// Set error handler to create markers in the manifest for any
		// warnings or errors.
		ForgivingErrorHandler errorHandler = new ForgivingErrorHandler(manifest);
		validator.setErrorHandler(errorHandler);
		
		// Validate the Manifest
		InputStream manifestContents = null;
		try{
			// For a file this refreshes just that file.
			manifest.refreshLocal(IResource.DEPTH_INFINITE, null); // Refresh so the current contents on disk are read
			manifestContents = manifest.getContents();
		}catch(CoreException e){
			logError(Messages.bind(Messages.ExtensionManifestValidator_errorReading, new String[] { manifest.getProject().getName(), manifest.getProjectRelativePath().toString()}), e, false);
			
			return result;
		}
		
		StreamSource validationSource = new StreamSource(manifestContents);
		try {
			validator.validate(validationSource);
			// This line runs only when validate returns normally. The handler's flag decides
			// between INVALID and VALID, because warnings and errors do not throw.
			result = errorHandler.invalid ? ValidationResult.INVALID : ValidationResult.VALID;
		} catch (SAXException e) {
			// A fatal error rethrown by the handler arrives here, so the result stays ERROR and
			// the marker text refers the user to the error log.
			logError(Messages.ExtensionManifestValidator_errorParsing, e, true);
		} catch (IOException e) {
			logError(Messages.ExtensionManifestValidator_ioError, e, true);
		}
		
		return result;
	}
	
	private String getSchemaPath(){
		// Version "3.0" selects ExtensionManifest-3.0.xsd, for example, while "3.1" falls through
		// to the 2.0 schema.
		if(manifestVersion.equals("4.0"))
			return "/resources/schema/ExtensionManifest-4.0.xsd";
		else if(manifestVersion.equals("3.0"))
			return "/resources/schema/ExtensionManifest-3.0.xsd";
		else
			return "/resources/schema/ExtensionManifest-2.0.xsd";
	}
	
	private void logWarning(String message, Exception e){
		logProblem(message, IMarker.SEVERITY_WARNING, e, false);
	}
	
	private void logError(String message, Exception e, boolean suffixWithSeeErrorLog){
		logProblem(message, IMarker.SEVERITY_ERROR, e, suffixWithSeeErrorLog);
	}
	
	/**
	 * The problem is always written to the log; a marker is added only while the manifest file
	 * exists.
	 */
	private void logProblem(String message, int problemType, Exception e, boolean suffixWithSeeErrorLog){
		ProjectUtils.logError(e, message);
		
		if(suffixWithSeeErrorLog){
			message += Messages.ExtensionManifestValidator_seeErrorLog;
		}
		
		if(manifest.exists())
			ProjectUtils.createProblemMarker(ProjectUtils.SourceID.MANIFEST_VALIDATOR, manifest, problemType, message);
	}
	
	/**
	 * Collects schema problems without stopping validation. Each warning or error sets invalid and
	 * adds a warning-severity marker at the reported line, so one pass can report many problems.
	 */
	private static class ForgivingErrorHandler implements ErrorHandler{
		private boolean invalid = false;
		final private IFile manifest;
		
		public ForgivingErrorHandler(IFile manifest){
			this.manifest = manifest;
		}
		
		public void warning(SAXParseException e) {
			handleErrorsAndWarnings(e);
		}

		public void error(SAXParseException e) {
			handleErrorsAndWarnings(e);
		}

		public void fatalError(SAXParseException e) throws SAXException {
			// throw the exception, so we bubble it all the way up, and fail at validating
			// the manifest.  We don't swallow fatal errors, so higher levels can set markers.
			throw e;
		}

		private void handleErrorsAndWarnings(SAXParseException e){
			invalid = true; // Something is amiss
			
			ProjectUtils.createProblemMarker(ProjectUtils.SourceID.MANIFEST_VALIDATOR, manifest, IMarker.SEVERITY_WARNING, 
				    e.getLocalizedMessage(), e.getLineNumber());	
		}
	}
}
