// Stand-in for Mojang's authlib Property: a named, signed profile value.
package com.mojang.authlib.properties;

public record Property(String name, String value) {
}
