// Stand-in for Brigadier's CommandSyntaxException; the real game provides Brigadier.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
