/*
 * Gson object constructor whose construct always fails with a JsonIOException carrying the stored
 * message, whatever the kind. toString wraps the message in angle brackets only for kind 7 and
 * otherwise falls back to Object's form.
 */
package gson.errors;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

public final class AcknowledgeParams implements ObjectConstructor {
    public final int kind;
    public String message;

    public AcknowledgeParams(String message, int kind) {
        this.kind = kind;
        this.message = message;
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public final Object construct() {
        switch (this.kind) {
            case 5:
                throw new JsonIOException(this.message);
            default:
                throw new JsonIOException(this.message);
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 7:
                return "<" + this.message + ">";
            default:
                return super.toString();
        }
    }

    /**
     * This leaves message null, so construct throws with a null message, and kind 7 prints
     * "<null>".
     */
    public AcknowledgeParams(int kind) {
        this.kind = kind;
    }

    public AcknowledgeParams(int kind, int unusedFlag) {
        this.kind = kind;
    }
}
