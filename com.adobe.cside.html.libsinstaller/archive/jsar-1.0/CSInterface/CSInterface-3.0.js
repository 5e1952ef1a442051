/* Placeholder for the CSInterface 3.0 library. */
