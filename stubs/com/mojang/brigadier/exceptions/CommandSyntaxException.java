// Stand-in for brigadier's CommandSyntaxException: a command failed to parse or run, with a Message for the user.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    private final transient Message message;

    public CommandSyntaxException(Message message) {
        super();
        this.message = message;
    }

    public Message getRawMessage() {
        return message;
    }

    /** The message text, resolved when asked (so a translatable Component shows its current text). */
    @Override
    public String getMessage() {
        return message.getString();
    }
}
