/*
 * Base class for handlers bound to an unordered pair of contact types. dispatch puts its arguments
 * in order, so onContact always receives the firstType info first, and it ignores any pair that
 * does not match.
 */
package com.lanrario.g.prrb.data;

public abstract class ContactHandler {
    private ContactType firstType;
    private ContactType secondType;

    public ContactHandler(ContactType type1, ContactType type2) {
        this.firstType = type1;
        this.secondType = type2;
    }

    protected abstract void onContact(ContactInfo info1, ContactInfo info2);

    /**
     * When both types are the same, the first branch wins and the argument order is kept.
     */
    public final void dispatch(ContactInfo info1, ContactInfo info2) {
        if (info1.type == firstType && info2.type == secondType) {
            onContact(info1, info2);
        } else if (info1.type == secondType && info2.type == firstType) {
            onContact(info2, info1);
        }
    }
}
