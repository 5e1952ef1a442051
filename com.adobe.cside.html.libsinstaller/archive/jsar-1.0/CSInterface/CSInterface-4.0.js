/* Placeholder for the CSInterface 4.0 library. */
