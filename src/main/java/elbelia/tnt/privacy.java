package elbelia.tnt;

/** A module that the other modules name only as a field type; nothing here starts or reads it. */
public class privacy {
}
