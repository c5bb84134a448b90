package com.renrivik.rwmarathon;

/**
 * Type of ContentViewer's adapter_tools field; nothing fills a tools list yet.
 */
public class CustomToolsListviewAdapter {
}
