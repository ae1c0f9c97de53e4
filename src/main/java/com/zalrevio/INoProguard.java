package com.zalrevio;

/**
 * Marks a class whose members are reached by name (from web pages' JavaScript or by reflection),
 * so code shrinking must keep them as they are.
 */
public interface INoProguard {
}
