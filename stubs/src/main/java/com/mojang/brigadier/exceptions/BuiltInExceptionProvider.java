// Stand-in for Mojang brigadier's com.mojang.brigadier.exceptions.BuiltInExceptionProvider: only the literal-node and dispatcher errors.
package com.mojang.brigadier.exceptions;

public interface BuiltInExceptionProvider {
    DynamicCommandExceptionType literalIncorrect();

    SimpleCommandExceptionType dispatcherUnknownCommand();

    SimpleCommandExceptionType dispatcherUnknownArgument();
}
