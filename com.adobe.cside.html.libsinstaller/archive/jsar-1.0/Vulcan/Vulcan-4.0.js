/* Placeholder for the VulcanLibrary 4.0 library. */
