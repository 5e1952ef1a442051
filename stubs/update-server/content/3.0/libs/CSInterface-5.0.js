/* Placeholder for the CSInterface 5.0 library. */
