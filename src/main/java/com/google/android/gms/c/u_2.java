package com.google.android.gms.c;

/**
 * One step over two byte arrays; z, ab and af implement it.
 */
interface u_2 {
    void a(byte[] in, byte[] out);
}
