package com.google.a.a;

/**
 * The ad listener handed to the adapters d, e and f; they keep it but use none of its members.
 */
class a_2 {
}
