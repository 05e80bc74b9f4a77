/*
 * The fixed-layout reader's page script for positions of words and selections. The reader injects it into every page;
 * the functions it calls here come with the reader's highlights, notes and search.
 */
