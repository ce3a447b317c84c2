/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.alverio.company.feature.base.page;

public class PageMarker {
}
