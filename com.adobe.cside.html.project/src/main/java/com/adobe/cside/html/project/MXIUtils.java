/*
 * Reads an MXI XML document into an MXIModel and writes a model plus its manifest back out as an
 * MXI file. When writing, it starts from the existing file's DOM where there is one, so elements
 * it does not manage stay in place. loadMXIFromStream parses the document, turns each non-CSXS
 * file element into an MXIFileElement, then reconciles the model's file list by removing, adding
 * or updating entries. writeMXI reads the workspace file, adds a CSXS file entry, calls
 * writeMXIFile and then refreshes the resource. computeEffectiveFiles expands ZXP bundle elements
 * into one CSXS file entry per enabled host file name.
 */
package com.adobe.cside.html.project;

import com.adobe.cside.html.core.model.MXIFileElement;
import com.adobe.cside.html.core.model.MXIModel;
import com.adobe.cside.html.core.model.ManifestModel;
import com.adobe.cside.html.core.model.ZXPBundleElement;
import com.adobe.cside.html.core.model.ZXPBundleModel;
import com.adobe.cside.html.core.model.hosts.HostApplication;
import com.adobe.cside.html.core.model.hosts.HostInterface;
import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.properties.ExtensionPropertyController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;
import javax.xml.xpath.XPathFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.CDATASection;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds only static methods and no fields, so calls share no state beyond the model, manifest and
 * DOM objects passed in.
 */
public class MXIUtils
{
    /**
     * The project name comes from the root's name attribute, which DOM returns as an empty string
     * when it is absent. With ignoreFileEntries true the loaded list stays empty, so the
     * reconciliation at the end removes every file the model currently holds.
     */
    @SuppressWarnings("nls")
    public static void loadMXIFromStream(InputStream stream, MXIModel project, boolean ignoreFileEntries)
            throws ParserConfigurationException, IOException, XPathException, SAXException
    {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        final DocumentBuilder builder = factory.newDocumentBuilder();
        // Answers every external entity or DTD lookup with empty input, so parsing never fetches
        // anything over the network.
        builder.setEntityResolver(new EntityResolver()
        {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException
            {
                // No external entities for which we'll make HTTP calls
                return new InputSource(new StringReader(""));
            }
        });
        final Document mxiDoc = builder.parse(stream);
        final Element rootElement = mxiDoc.getDocumentElement();

        // Read attribute name from the root element
        project.setName(rootElement.getAttribute("name"));

        final XPath xpath = XPathFactory.newInstance().newXPath();
        // Selects every file element at any depth whose file-type is missing or not 'CSXS'. CSXS
        // entries are not loaded into the model; writeMXI supplies its own CSXS entry when the
        // file is written.
        final NodeList fileElements = (NodeList) xpath.evaluate("//file[not(@file-type) or @file-type!='CSXS']",
                rootElement, XPathConstants.NODESET);
        ArrayList<MXIFileElement> files = new ArrayList<MXIFileElement>();

        if (!ignoreFileEntries)
        {
            for (int i = 0; i < fileElements.getLength(); i++)
            {
                Element fileElement = (Element) fileElements.item(i);
                // DOM getAttribute yields an empty string for a missing attribute, so none of
                // these five values is null.
                String source = fileElement.getAttribute("source");
                String destination = fileElement.getAttribute("destination");
                String fileType = fileElement.getAttribute("file-type");
                String platform = fileElement.getAttribute("platform");
                String products = fileElement.getAttribute("products");

                // If the product string contains a single product, then associate it with a HostModel
                // in order to support importing the host version.
                HostModel hostModel = null;
                // Only a products value without a comma is looked up as a host, so "A,B" leaves
                // hostModel null. An empty products value also takes this branch.
                if (!products.contains(","))
                {
                    for(HostApplication hostApplication : HostApplication.values())
                    {
                        // Compares the whole products string, exactly and case-sensitively, with
                        // each base name that the application's host model lists.
                        String[] baseNames = HostInterface.getHostModel(hostApplication).getMXIFileNames();
                        for (String baseName : baseNames)
                        {
                            if (baseName.equals(products))
                            {
                                // Uses the model returned by HostInterface for the matching
                                // application and resets its CS version range to CS5 with no upper
                                // bound before the file's own versions are applied.
                                hostModel = HostInterface.getHostModel(hostApplication);
                                // Reset the CS version range
                                hostModel.setMinimumCSVersion(CSVersionEnum.CS5);
                                hostModel.setMaximumCSVersion(null);
                                break;
                            }
                        }
                        // Stops the outer loop at the first match, so the earliest application in
                        // HostApplication.values() order wins if two share a base name.
                        if (hostModel != null)
                            break;
                    }

                    if (hostModel != null)
                    {
                        String minVersion = fileElement.getAttribute("minVersion").trim();
                        String maxVersion = fileElement.getAttribute("maxVersion").trim();
                        // A matched host is kept only if the file carries a minVersion or
                        // maxVersion. For example, minVersion="7.5" with no maxVersion sets
                        // minimumVersion to 7.5 and leaves the maximum untouched. A non-numeric
                        // value makes Double.parseDouble throw NumberFormatException, which leaves
                        // this method unchecked.
                        if (minVersion.length() ==  0 && maxVersion.length() == 0) {
                            hostModel = null;
                        } else {
                            if (minVersion.length() > 0) hostModel.minimumVersion = Double.parseDouble(minVersion);
                            if (maxVersion.length() > 0) hostModel.maximumVersion = Double.parseDouble(maxVersion);
                        }
                    }
                }

                MXIFileElement fe = new MXIFileElement(source, destination, fileType, platform, hostModel);

                // Add each comma separated product
                if (products != null)
                {
                    // "A, B" becomes the products A and B after trimming. An empty products string
                    // splits into one empty token, so one empty product is added.
                    String[] tokens = products.split(",");
                    for(String token : tokens)
                    {
                        fe.addProduct(token.trim());
                    }
                }

                files.add(fe);
            }
        }

        // we need to compare the object in the current model to the object we just loaded and update whatever
        // needs updating.
        ArrayList<MXIFileElement> modelFiles = new ArrayList<MXIFileElement>(project.getFiles());
        // first remove entries in the model that are not in the file any more.
        for(MXIFileElement currentFileElement : modelFiles)
        {
            // Loops over a copy so removeFile can change the model's list without disturbing the
            // iteration. Membership is decided by MXIFileElement's equals, and the indexOf below
            // uses it too.
            if (!files.contains(currentFileElement))
            {
                project.removeFile(currentFileElement);
            }
        }

        // then update/add file elements.
        for(MXIFileElement newElement : files)
        {
            // Looks the element up in the model's list after the removals above. A miss appends
            // the new element; a hit passes its index and the freshly loaded element to
            // updateFile.
            int idx = project.getFiles().indexOf(newElement);
            if (idx == -1)
            {
                project.addFile(newElement);
            }
            else
            {
                // update
                project.updateFile(idx, newElement);
            }
        }
    }

    /**
     * Same as the four-argument form with overwriteFiles false, so the CSXS entry is a plain file
     * element named after the project's ZXP.
     */
    public static void writeMXI(IFile mxiFile, MXIModel mxiModel, ManifestModel manifestModel)
    {
        writeMXI(mxiFile, mxiModel, manifestModel, false);
    }

    /**
     * Writes through java.io to the resource's file-system location, then refreshes the workspace
     * resource. Failures are only printed.
     */
    public static void writeMXI(IFile mxiFile, MXIModel mxiModel, ManifestModel manifestModel, boolean overwriteFiles)
    {
        InputStream stream = null;

        File file = new File(mxiFile.getLocation().toOSString());

        // For a project named Foo this gives "Foo.zxp", used as the source of the plain CSXS
        // entry.
        String zxpFileName = mxiFile.getProject().getName() + ".zxp";

        try
        {
            // The current contents become the base DOM. If the file does not exist, or getContents
            // throws, stream stays null and writeMXIFile builds a fresh document.
            stream = mxiFile.exists() ? mxiFile.getContents() : null;
        }
        catch (CoreException e)
        {
            e.printStackTrace();
        }

        ArrayList<MXIFileElement> excludes = new ArrayList<MXIFileElement>();
        MXIFileElement csxsFileElement = null;
        // Chooses the form of the CSXS entry. It becomes the single "exclude", which writeMXIFile
        // puts at the front of the file list when the model does not already contain an equal
        // element.
        if (overwriteFiles)
        {
            csxsFileElement = new ZXPBundleElement(mxiFile.getProject());
        }
        else
        {
            csxsFileElement = new MXIFileElement(zxpFileName, "", "CSXS", "");
        }
        excludes.add(csxsFileElement);
        // The boolean result is ignored; the refresh below runs whether or not the write
        // succeeded.
        writeMXIFile(stream, file, mxiModel, manifestModel, excludes);

        try
        {
            // DEPTH_ZERO refreshes only this file, so the workspace picks up what was just written
            // outside its API.
            mxiFile.refreshLocal(IResource.DEPTH_ZERO, null);
        }
        catch (CoreException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Write the given model to the specified file, preserving content from an
     * optional base mxi file.
     *
     * @param baseMXI
     *            an optional base mxi file to load up a start from.
     * @param toPath
     *            where to write the actual contents.
     * @param model
     *            the model containing the data to dump
     * @param manifest
     *            the manifest supplying bundle id, version, author, texts and hosts
     * @param excludes
     *            file elements to add to the MXI if not already present
     * @return true if the write succeeded, false otherwise.
     */
    public static boolean writeMXIFile(InputStream baseMXI, File toPath, MXIModel model,
            ManifestModel manifest, ArrayList<MXIFileElement> excludes)
    {
        // Every exception is caught at the end and printed, and the method returns false. The
        // output file is opened only after the DOM is fully built and serialised, so an earlier
        // failure leaves the file as it was. The model may already have been changed by then.
        try
        {
            Document document = null;

            //Always use a basic document builder, doesn't support XInclude or any other
            //document transforms
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver(new EntityResolver()
            {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException
                {
                    // No external entities are resolved
                    return new InputSource(new StringReader(""));
                }
            });
            DOMImplementation implementation = builder.getDOMImplementation();
            // Without a base stream, starts a document whose root element is macromedia-extension
            // and which has no namespace or doctype.
            if (baseMXI != null)
            {
            	document = builder.parse(baseMXI);
            }
            else
            {
            	document = implementation.createDocument(null, "macromedia-extension", null);
            }

            // create nodes as needed
            Element element = document.getDocumentElement();

            String mxiName = model.getName();
            // A null or blank model name is replaced by the manifest's bundle ID, and the model
            // itself is updated. Both the name and id attributes below then carry that value.
            if (mxiName == null || mxiName.trim().equals(""))
            {
                model.setName(manifest.getBundleID());
            }

            element.setAttribute("name", model.getName());
            element.setAttribute("id", model.getName());
            element.setAttribute("version", manifest.getBundleVersion());
            // Always set requires-restart
            element.setAttribute("requires-restart", "true");

            // getElementsByTagName searches all descendants, so the first author element anywhere
            // is reused. A new one is appended as the root's last child. The description, license,
            // products and files sections below follow the same pattern.
            NodeList authorNodes = element.getElementsByTagName("author");
            Element authorElement = null;
            if (authorNodes.getLength() < 1)
            {
                authorElement = createNode(document, element, "author");
            }
            else
            {
                authorElement = (Element) authorNodes.item(0);
            }
            String author = manifest.getAuthor();
            // A blank or whitespace-only author is written as "Unknown".
            if (author.trim().isEmpty())
            {
                author = "Unknown";
            }
            authorElement.setAttribute("name", author);

            NodeList descriptionNodes = element.getElementsByTagName("description");
            Element descriptionElement = null;
            if (descriptionNodes.getLength() < 1)
            {
                descriptionElement = createNode(document, element, "description");
            }
            else
            {
                descriptionElement = (Element) descriptionNodes.item(0);
            }
            // Only the element's first child is replaced with the new CDATA section; any further
            // children stay in place. The license block below works the same way.
            CDATASection descriptionCDATA = document.createCDATASection(manifest.getAbstractText());
            if (descriptionElement.getFirstChild() == null)
            {
                descriptionElement.appendChild(descriptionCDATA);
            }
            else
            {
                descriptionElement.replaceChild(descriptionCDATA, descriptionElement.getFirstChild());
            }

            NodeList licenseNodes = element.getElementsByTagName("license-agreement");
            Element licenseElement = null;
            if (licenseNodes.getLength() < 1)
            {
                licenseElement = createNode(document, element, "license-agreement");
            }
            else
            {
                licenseElement = (Element) licenseNodes.item(0);
            }
            CDATASection licenseCDATA = document.createCDATASection(manifest.getLegal());
            if (licenseElement.getFirstChild() == null)
            {
                licenseElement.appendChild(licenseCDATA);
            }
            else
            {
                licenseElement.replaceChild(licenseCDATA, licenseElement.getFirstChild());
            }

            XPathFactory pathFactory = XPathFactory.newInstance();
            XPath xpath = pathFactory.newXPath();

            Element productsRootNode = null;
            NodeList productsRootNodes = element.getElementsByTagName("products");
            if (productsRootNodes.getLength() < 1)
            {
                productsRootNode = createNode(document, element, "products");
            }
            else
            {
                productsRootNode = (Element) productsRootNodes.item(0);
            }
            // Collects every existing product element. Each one matched to an enabled host is
            // taken out of this list, and whatever is left is deleted after the loop.
            ArrayList<Element> productNodes = getExistingNodes(element, "product");
            for (HostModel host : manifest.getHosts().values())
            {
                if (!host.isEnabled())
                {
                    continue;
                }
                // Finds the first product whose name or familyname equals the host's base name.
                // Hosts that are not enabled are skipped, so their existing product elements stay
                // in the leftover list. For example, with enabled host A and existing products A
                // and B, A is updated and B is removed.
                Element productElement = (Element) xpath.evaluate(getHostXPathExpression(host.getMXIBaseName()), element, XPathConstants.NODE);
                if (productElement == null)
                {
                    productElement = createNode(document, productsRootNode, "product");
                }
                else
                {
                    // remove it from the list so we don't delete it later.
                    productNodes.remove(productElement);
                }
                updateProductAttributes(document, host, productElement, model);
            }
            // At this point: any element still in productNodes needs to be removed.
            for (Element product : productNodes)
            {
                productsRootNode.removeChild(product);
            }

            // If this is a ZXP bundle, we don't write out CSXS
            if (model instanceof ZXPBundleModel)
            {
                // For ZXP bundle models, a product element named CSXS that is still in the
                // document is taken out.
                Element productElement = (Element) xpath.evaluate(getHostXPathExpression("CSXS"), element, XPathConstants.NODE);
                if (productElement != null)
                {
                    productsRootNode.removeChild(productElement);
                }
            }

            Element filesRootNode = null;
            NodeList filesRootNodes = element.getElementsByTagName("files");
            if (filesRootNodes.getLength() < 1)
            {
                filesRootNode = createNode(document, element, "files");
            }
            else
            {
                filesRootNode = (Element) filesRootNodes.item(0);
            }
            // The excludes are inserted into the list that model.getFiles() returns, at index 0.
            ArrayList<MXIFileElement> fileElements = model.getFiles();
            // as with products, we keep track of which existing fileNodes we found so we can remove the rest from the document.
            ArrayList<Element> fileNodes = getExistingNodes(element, "file");

            // add the "excludes" to the list so that they get persisted if not already present
            if (excludes != null)
            {
                for(MXIFileElement exclude : excludes)
                {
                    if (!fileElements.contains(exclude)) fileElements.add(0, exclude);
                }
            }

            for (MXIFileElement fileElement : fileElements)
            {
            	// Host-bound files are matched on their min/max version strings as well, so two
            	// entries for the same source, destination and products can coexist when their
            	// versions differ.
            	String fileXPathExpression;
            	// If the "file" has a host, we need to match on minVersion and maxVersion
            	// to find the existing document node.
            	if (fileElement.hasHost())
            	    fileXPathExpression = getFileXPathExpressionWithVersions(fileElement.getSource(), fileElement.getDestination(), fileElement.getProductsString(), fileElement.getHostSpecificMinCSVersionString(), fileElement.getHostSpecificMaxCSVersionString());
            	else
            	    fileXPathExpression = getFileXPathExpression(fileElement.getSource(), fileElement.getDestination(), fileElement.getProductsString());
                // Uses the first file element in document order that satisfies the expression. A
                // matched node is kept and rewritten; unmatched model entries get a new file node
                // appended under the files root.
                Element fileNode = (Element) xpath.evaluate(fileXPathExpression, element, XPathConstants.NODE);
                if (fileNode == null)
                {
                    fileNode = createNode(document, filesRootNode, "file");
                }
                else
                {
                    fileNodes.remove(fileNode);
                }
                updateFileAttributes(fileElement, fileNode, model);
            }
            for (Element fileNode : fileNodes)
            {
                filesRootNode.removeChild(fileNode);
            }

            // Once we've munged our document (and discarded elements no longer in our document)
            // we need to write this thing out to the file provided.

            // Write the DOM document to a stream
            DOMSource source = new DOMSource(document);
            // Serialises into memory first, so a transformer error happens before the target file
            // is touched.
            StringWriter xmlAsWriter = new StringWriter();
            StreamResult result = new StreamResult(xmlAsWriter);

            // Configure to ident the xml
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // The indent-amount key is an output property that the JDK's built-in transformer
            // understands; it sets two spaces per nesting level.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(2));

            // Transform
            transformer.transform(source, result);
            xmlAsWriter.flush();

            // FileOutputStream creates or truncates the file, and the text is encoded as UTF-8 to
            // match the encoding declared by the transformer.
            Writer mxiFileWriter = new OutputStreamWriter(new FileOutputStream(toPath), "UTF-8");
            try
            {
                mxiFileWriter.write(xmlAsWriter.toString());
            }
            finally
            {
                mxiFileWriter.close();
            }

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * For the given parent element, find all descendant elements with a specific element name.
     *
     * @param parent to fetch children from.
     * @param nodeName for which to return child elements.
     * @return an Arraylist<Element> of child elements with matching nodeName.
     */
    private static ArrayList<Element> getExistingNodes(Element parent, String nodeName)
    {
        // getElementsByTagName returns a live list. Copying it into an ArrayList keeps it stable
        // while callers remove entries from it and delete nodes from the DOM.
        NodeList children = parent.getElementsByTagName(nodeName);
        ArrayList<Element> elementList = new ArrayList<Element>();
        for (int i = 0; i < children.getLength(); i++)
        {
            elementList.add((Element) children.item(i));
        }
        return elementList;
    }

    /**
     * Appends the new element as the parent's last child and returns it for further attributes.
     */
    private static Element createNode(Document document, Element parent, String nodeName)
    {
        Element element = document.createElement(nodeName);
        parent.appendChild(element);
        return element;
    }

    @SuppressWarnings("nls")
    private static void updateFileAttributes(MXIFileElement mxiFile, Element fileNode, MXIModel model)
    {
        // Source, destination and products are always written. Platform is written here and then
        // removed or rewritten just below.
        fileNode.setAttribute("source", mxiFile.getSource());
        fileNode.setAttribute("destination", mxiFile.getDestination());
        fileNode.setAttribute("platform", mxiFile.getPlatform());
        fileNode.setAttribute("products", mxiFile.getProductsString());

        // A null or blank platform or file-type removes the attribute instead of leaving an empty
        // one.
        if (mxiFile.getPlatform() == null || mxiFile.getPlatform().trim().equals(""))
        {
        	fileNode.removeAttribute("platform");
        }
        else
        {
        	fileNode.setAttribute("platform", mxiFile.getPlatform());
        }

        String attribute = "file-type";
        if (mxiFile.getFileType() == null || mxiFile.getFileType().trim().equals(""))
        {
        	fileNode.removeAttribute(attribute);
        }
        else
        {
        	fileNode.setAttribute(attribute, mxiFile.getFileType());
        }

        // Always ensure that adapter files are shared
        if (mxiFile.isHostAdapter())
        {
            // Host adapters are always marked shared="true". If their products include InDesign or
            // InCopy, both version attributes are set to "7.5" (Double.toString(7.5)).
            fileNode.setAttribute("shared", "true");

            // InDesign and InCopy adapters get a fixed minVersion/maxVersion
            if (mxiFile.getProducts().contains("InDesign") || mxiFile.getProducts().contains("InCopy"))
            {
                fileNode.setAttribute("minVersion", Double.toString(7.5));
                fileNode.setAttribute("maxVersion", Double.toString(7.5));
            }
        }

        // Write the host specific minVersion/maxVersion values
        if (mxiFile.hasHost())
        {
            // Host-specific versions are written after the adapter values, so they win when a file
            // is both an adapter and bound to a host.
            fileNode.setAttribute("minVersion", mxiFile.getHostSpecificMinCSVersionString());
            fileNode.setAttribute("maxVersion", mxiFile.getHostSpecificMaxCSVersionString());
        }
    }

    /**
     * Photoshop and Illustrator products are named through familyname, and every other host
     * through name. Attributes not set here keep whatever an existing element already had.
     */
    private static void updateProductAttributes(Document document, HostModel hostModel, Element productElement, MXIModel mxiModel)
    {
        String nameAttribute = "name";
        String versionString = null;

        if ("Photoshop".equals(hostModel.getMXIBaseName())) { //$NON-NLS-1$
            // ZXPs use familyname instead of name
            nameAttribute = "familyname"; //$NON-NLS-1$
        }
        else if ("Illustrator".equals(hostModel.getMXIBaseName())) { //$NON-NLS-1$
            // ZXPs use familyname instead of name
            nameAttribute = "familyname"; //$NON-NLS-1$
        }

        // For a ZXP bundle model, minversion and maxversion come from the bundle's CS versions
        // converted by the host, and each is written only when set. For other models, version is
        // String.valueOf(minimumVersion), so 12 becomes "12.0", and maxversion is written only
        // when hasMaximumVersion is true.
        productElement.setAttribute(nameAttribute, hostModel.getMXIBaseName());

        // Write the min version string.
        if (mxiModel instanceof ZXPBundleModel)
        {
            if (((ZXPBundleModel) mxiModel).minCSVersion != null)
            {
                productElement.setAttribute("minversion", hostModel.csVersionToHostVersion(((ZXPBundleModel) mxiModel).minCSVersion));
            }
        }
        else
        {
            productElement.setAttribute("version", String.valueOf(hostModel.minimumVersion)); //$NON-NLS-1$
        }

        // We only set max version if there is one.
        if (mxiModel instanceof ZXPBundleModel)
        {
            if (((ZXPBundleModel) mxiModel).maxCSVersion != null)
            {
                productElement.setAttribute("maxversion", hostModel.csVersionToHostVersion(((ZXPBundleModel) mxiModel).maxCSVersion));
            }
        }
        else if (versionString != null || hostModel.hasMaximumVersion())
        {
            // versionString overrides hostModel's version string
            productElement.setAttribute("maxversion",  //$NON-NLS-1$
                    versionString != null ? versionString : String.valueOf(hostModel.maximumVersion));
        }
    }

    @SuppressWarnings("nls")
    private static String getFileXPathExpression(String source, String destination)
    {
        return "//file[" + "@source=" + literal(source) + " and " + "@destination=" + literal(destination) + "][1]";
    }

    @SuppressWarnings("nls")
    private static String getFileXPathExpression(String source, String destination, String products)
    {
        // Matches source, destination and products exactly and takes the first hit in document
        // order. Each value is quoted through literal, so a source of a.js becomes @source='a.js'.
        return "//file["
                + "@source=" + literal(source) + " and "
                + "@destination=" + literal(destination) + " and "
                + "@products=" + literal(products) + "][1]";
    }

    /**
     * The value as an XPath string literal: in single quotes, in double quotes when it holds a
     * single quote, or joined with concat() when it holds both.
     */
    @SuppressWarnings("nls")
    private static String literal(String value)
    {
        // For example, it's becomes "it's", and a'b"c becomes concat('a', "'", 'b"c'), because
        // XPath 1.0 literals have no escape characters.
        if (value.indexOf('\'') < 0)
            return "'" + value + "'";
        if (value.indexOf('"') < 0)
            return "\"" + value + "\"";
        return "concat('" + value.replace("'", "', \"'\", '") + "')";
    }

    /**
     * The version strings go inside single quotes as they are, without literal. With a null
     * maxVersion only minVersion is compared, so an existing node with any maxVersion still
     * matches. With a null minVersion, versions are not compared at all.
     */
    private static String getFileXPathExpressionWithVersions(String source, String destination, String products, String minVersion, String maxVersion)
    {
    	if (minVersion != null)
    	{
    		if (maxVersion == null)
    			return "//file[" + "@source=" + literal(source) + " and " + "@destination=" + literal(destination) + " and @minVersion='" + minVersion + "' and @products=" + literal(products) + "][1]";
    		else
    			return "//file[" + "@source=" + literal(source) + " and " + "@destination=" + literal(destination) + " and @minVersion='" + minVersion + "' and @maxVersion='" + maxVersion + "' and @products=" + literal(products) + "][1]";
    	}
    	return getFileXPathExpression(source, destination, products);
    }

    @SuppressWarnings("nls")
    private static String getHostXPathExpression(String name)
    {
        // The name is put between single quotes as it is. The [1] predicate returns the first
        // match in document order.
        return "//product[" + "@name='" + name + "' or @familyname='" + name + "'][1]";
    }

    /**
     * Reads the manifest of the bundle's referenced project through ExtensionPropertyController.
     * It adds one CSXS file element per MXI file name of each enabled host, each with the bundle's
     * source and destination, that host, and the name as its only product. Two enabled hosts with
     * one and two names give three elements.
     */
    private static void addEffectiveFiles(ZXPBundleElement zxpElement, ArrayList<MXIFileElement> effectiveFiles)
    {
    	if (zxpElement == null)
    		throw new NullPointerException("Parameter 'zxpElement' must not be null");
    	if (effectiveFiles == null)
    		throw new NullPointerException("Array 'files' must not be null");

        ManifestModel manifest = new ExtensionPropertyController(zxpElement.getProjectReference()).model.getManifestModel();
        for (HostModel host : manifest.getHosts().values())
        {
            if (!host.isEnabled())
            {
                continue;
            }
            for (String mxiFileName : host.getMXIFileNames())
            {
                MXIFileElement mxiFileElement = new MXIFileElement(zxpElement.getSource(), zxpElement.getDestination(), "CSXS", "", host);
                mxiFileElement.addProduct(mxiFileName);
                effectiveFiles.add(mxiFileElement);
            }
        }
    }

    /**
     * Computes effective CSXS files for the given model
     *
     * @param mxiModel from which to query
     * @return a list of the effective CSXS file elements
     */
    public static ArrayList<MXIFileElement> computeEffectiveFiles(ZXPBundleModel mxiModel)
    {
        // Only ZXPBundleElement entries contribute; other file elements are skipped. The output is
        // ordered by model file, then by host, then by file name, and a model without bundle
        // elements yields an empty list.
        ArrayList<MXIFileElement> effectiveFiles = new ArrayList<MXIFileElement>();
        for(MXIFileElement fileElement : mxiModel.getFiles())
        {
            if (fileElement instanceof ZXPBundleElement)
            {
                addEffectiveFiles((ZXPBundleElement)fileElement, effectiveFiles);
            }
        }
        return effectiveFiles;
    }
}
