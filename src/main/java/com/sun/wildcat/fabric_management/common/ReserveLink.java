package com.sun.wildcat.fabric_management.common;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 *  A link (wire) between two end points, with its status.  Its text form
 *  is the two end points separated by a space, optionally followed by
 *  one of <linkStatusStrings>.
 */
public class ReserveLink implements Serializable {

    /**
     *  The link states; entry 0 is that of a link whose status is not known.
     */
    public static final String[] linkStatusStrings = { "unknown", "up", "down" };

    private EndPoint endPointA;

    private EndPoint endPointB;

    /* index into linkStatusStrings */
    private int status;

    /**
     * The status starts at 0, "unknown".
     */
    public ReserveLink(EndPoint endPointA, EndPoint endPointB) {
        this.endPointA = endPointA;
        this.endPointB = endPointB;
    }

    /**
     *  Parses the text form of a link.
     */
    public ReserveLink(String link) {
        // Any run of white space separates the tokens. Fewer than two tokens throws
        // NoSuchElementException.
        StringTokenizer st = new StringTokenizer(link);
        endPointA = EndPoint.valueOf(st.nextToken());
        endPointB = EndPoint.valueOf(st.nextToken());
        if (st.hasMoreTokens()) {
            String word = st.nextToken();
            // An unknown status word leaves status 0, "unknown". The words are distinct, so at
            // most one matches.
            for (int i=0; i < linkStatusStrings.length; i++) {
                if (linkStatusStrings[i].equals(word)) {
                    status = i;
                }
            }
        }
    }

    /**
     *  Two links are equal when they join the same two end points, in
     *  either order; the status takes no part.
     */
    public boolean equals(Object o) {
        if (!(o instanceof ReserveLink)) {
            return false;
        }
        ReserveLink link = (ReserveLink)o;
        return (endPointA.equals(link.endPointA) && endPointB.equals(link.endPointB))
            || (endPointA.equals(link.endPointB) && endPointB.equals(link.endPointA));
    }

    public EndPoint getEndPointA() {
        return endPointA;
    }

    public EndPoint getEndPointB() {
        return endPointB;
    }

    public int hashCode() {
        // The hash is a sum, so swapping the end points gives the same hash, as equals requires.
        return endPointA.hashCode() + endPointB.hashCode();
    }

    public String toString() {
        return toString(true);
    }

    /**
     *  @param withStatus whether the status word is added.
     *  @return the text form of this link.
     */
    public String toString(boolean withStatus) {
        String text = endPointA + " " + endPointB;
        if (withStatus) {
            text += " " + linkStatusStrings[status];
        }
        return text;
    }
}
