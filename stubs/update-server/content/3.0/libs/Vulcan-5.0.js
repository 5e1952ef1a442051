/* Placeholder for the VulcanLibrary 5.0 library. */
