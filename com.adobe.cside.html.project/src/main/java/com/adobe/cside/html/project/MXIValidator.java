package com.adobe.cside.html.project;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Wrapper around the XSD-based validation of an MXI.
 *
 */
public class MXIValidator
{
    private static final String SCHEMA_LANGUAGE = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$
    private static final String SCHEMA_PATH = "/resources/schema/basicmxi.xsd"; //$NON-NLS-1$

    private IFile mxi;

    /**
     * Constructor.
     *
     * @param mxiToValidate the resource you wish to validate.
     */
    public MXIValidator(IFile mxiToValidate)
    {
        mxi = mxiToValidate;
    }

    /**
     * Performs validation of the given MXI as configured via the constructor.
     *
     * @return a ValidationResult.
     */
    @SuppressWarnings("nls")
    public ValidationResult validate()
    {
        ValidationResult result = ValidationResult.ERROR;

        // Old markers from this validator are cleared first, so the markers always reflect the
        // latest run.
        ProjectUtils.deleteProblemMarkers(ProjectUtils.SourceID.MXI_VALIDATOR, mxi);

        // load the schema
        StreamSource source = new StreamSource(getClass().getResourceAsStream(SCHEMA_PATH));
        SchemaFactory factory = SchemaFactory.newInstance(SCHEMA_LANGUAGE);
        Schema schemaDocument;
        try
        {
            schemaDocument = factory.newSchema(source);
        }
        catch (SAXException e1)
        {
            logWarning(Messages.bind(Messages.MXIValidator_schemaError, SCHEMA_PATH), e1);
            return result;
        }

        // create a validator to run against our XSD
        Validator validator = schemaDocument.newValidator();

        // handler is callback that our SAX validator code can call on any issues it
        // encounters.
        MXIErrorHandler handler = new MXIErrorHandler(mxi);
        validator.setErrorHandler(handler);

        // open our MXI file
        InputStream inputStream;
        try
        {
            // DEPTH_ZERO refreshes only this file, so getContents does not fail when the file was
            // changed outside the workspace.
            mxi.refreshLocal(IResource.DEPTH_ZERO, null);
            inputStream = mxi.getContents();
        }
        catch (CoreException e)
        {
            logError(Messages.bind(Messages.MXIValidator_errorReading,
                    mxi.getProject().getName(), mxi.getProjectRelativePath()), e, false);
            return result;
        }
        StreamSource fileToValidate = new StreamSource(inputStream);

        // run it
        try
        {
            validator.validate(fileToValidate);
            // A warning alone is enough to make the result INVALID.
            result = handler.invalid ? ValidationResult.INVALID : ValidationResult.VALID;
        }
        catch (SAXException e1)
        {
            logError(Messages.bind(Messages.MXIValidator_errorParsing, e1.getLocalizedMessage()), e1, true);
        }
        catch (IOException e1)
        {
            logError(Messages.MXIValidator_ioError, e1, true);
        }
        finally
        {
            try
            {
                inputStream.close();
            }
            catch (IOException e1)
            {
            }
        }

        return result;
    }

    @SuppressWarnings("nls")
    private void logWarning(String error, Exception e)
    {
        logProblem(error, IMarker.SEVERITY_WARNING, e, false);
    }

    private void logError(String error, Exception e, boolean showLogMsg)
    {
        logProblem(error, IMarker.SEVERITY_ERROR, e, showLogMsg);
    }

    @SuppressWarnings("nls")
    private void logProblem(String error, int severity, Exception e, boolean showLogMsg)
    {
        if (showLogMsg)
            ProjectUtils.logError(e, error);
        error = showLogMsg ? error + Messages.MXIValidator_seeErrorLog : error;
        // Markers can only be attached to an existing resource; otherwise the problem is dropped.
        if (mxi.exists())
        {
            ProjectUtils.createProblemMarker(ProjectUtils.SourceID.MXI_VALIDATOR, mxi, severity, error);
        }
    }

    /**
     * Simple SAX handler that marks an IFile with warnings and errors
     * and rethrows fatal errors.
     *
     */
    private static class MXIErrorHandler implements ErrorHandler
    {
        /**
         * This flag is set by any warning or error callback.
         */
        private boolean invalid = false;
        private final IFile mxi;

        public MXIErrorHandler(IFile mxiToMarkup)
        {
            mxi = mxiToMarkup;
        }

        @Override
        public void warning(SAXParseException exception)
        {
            handleErrorsAndWarnings(exception, IMarker.SEVERITY_WARNING);
        }

        @Override
        public void error(SAXParseException exception)
        {
            handleErrorsAndWarnings(exception, IMarker.SEVERITY_ERROR);
        }

        @Override
        public void fatalError(SAXParseException exception) throws SAXException
        {
            // Rethrowing stops validation at the first fatal error.
            throw exception;
        }

        private void handleErrorsAndWarnings(SAXParseException exception, int severity)
        {
            invalid = true;
            ProjectUtils.createProblemMarker(ProjectUtils.SourceID.MXI_VALIDATOR,
                    mxi, severity, exception.getLocalizedMessage(), exception.getLineNumber());
        }
    }

    /**
     * Result of validating the MXI.
     *
     */
    public static enum ValidationResult
    {
        // If model matches MXI schema
        VALID,
        // If model does not match MXI schema
        INVALID,
        // If validation did not complete
        ERROR
    }
}
