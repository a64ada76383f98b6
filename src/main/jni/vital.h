/* Shared between the program's native code and the decoder stand-in of stubs/c. */
#ifndef VITAL_H
#define VITAL_H

/* Loads the SAMI file beside media_path (same base name, ".smi"); 1 when one is found, else 0. */
int sub_open(const char *media_path);
/* Copies the text showing at time_ms into buf (at most size bytes); returns its length, 0 for none. */
int sub_text_at(int time_ms, char *buf, int size);
/* The decoder's play clock in ms, 0 when no file is open. */
int vital_clock_ms(void);

#endif
