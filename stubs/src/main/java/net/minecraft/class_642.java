package net.minecraft;

/** Stand-in for a server entry (intermediary class_642, ServerInfo): its address. */
public class class_642 {
    public String field_3761;

    public class_642(String address) {
        this.field_3761 = address;
    }
}
