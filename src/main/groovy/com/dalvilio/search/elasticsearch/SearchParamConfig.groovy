/*
 * Holds one search configuration: an index name, a document type, a documents element name, and
 * three parameter-name lists built from comma-separated strings.
 */
package com.dalvilio.search.elasticsearch

class SearchParamConfig {

	private String indexName
	private String documentType
	private List<String> qualifiedTermSearchParametersList
	private List<String> qualifiedRangeSearchParametersList
	private String documentsElementName
	private List<String> qualifiedNestedSearchParametersList

	public SearchParamConfig(String indexName, String documentType,
	String termSearchList, String rangeSearchList,
	String documentsElementName, String nestedSearchParametersList = null) {
		this.indexName = indexName
		this.documentType = documentType
		// The split array is coerced to a List on assignment, so "a,b" becomes ["a","b"]. A null
		// string gives an empty list, never null.
		this.qualifiedTermSearchParametersList = termSearchList?.split(",") ?: new ArrayList<String>()
		this.qualifiedRangeSearchParametersList = rangeSearchList?.split(",") ?: new ArrayList<String>()
		this.documentsElementName = documentsElementName
		// Nested parameters are optional and default to null, which leaves this list empty.
		this.qualifiedNestedSearchParametersList = nestedSearchParametersList?.split(",") ?: new ArrayList<String>()
	}

}
