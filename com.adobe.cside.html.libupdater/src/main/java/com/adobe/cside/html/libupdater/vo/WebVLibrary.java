/*
 * A VersionedLibrary that also carries a download URL and an optional hash. UpdateController only
 * shows libraries that own at least one version of this type.
 */
package com.adobe.cside.html.libupdater.vo;

/**
 * This represents a library version available from a URL, optionally with a hash.
 */
public class WebVLibrary extends VersionedLibrary {

    private String url;
    private String hash;

    public WebVLibrary()
    {
        
    }
    
    public WebVLibrary(String id, Library library, String version, CSVersion csVersion,
            String path, String url, String hash, String docType, String docLocation) {
        // The superclass constructor adds this object to the library before url and hash are
        // assigned, so both still read null during that call.
        super(id, library, version, csVersion, path, docType, docLocation);
        this.url = url;
        setHash(hash);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    /**
     * A null hash means none was supplied.
     */
    public boolean hasHash() {
        return getHash() != null;
    }

}
