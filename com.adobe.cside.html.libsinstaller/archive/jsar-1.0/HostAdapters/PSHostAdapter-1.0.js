/* Placeholder for the Photoshop Host Adapter 1.0 library. */
