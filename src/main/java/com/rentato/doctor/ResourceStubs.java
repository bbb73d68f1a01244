package com.rentato.doctor;

/**
 * An empty final class with no declared members; only the implicit constructor exists.
 */
public final class ResourceStubs {
}
