/*
 * Picks which IDB operation a DbTask runs: query or upData.
 */
package com.dalvitec.data.library.db;

public enum DbStyle {
    QUERY,
    UP_DATA
}
