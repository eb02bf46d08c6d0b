/*
 * Listener that is told when a contact begins and when it ends, each time with one ContactInfo.
 */
package com.lanrario.g.prrb.data;

public interface ContactCallback {
    void onContactBegin(ContactInfo info);

    void onContactEnd(ContactInfo info);
}
