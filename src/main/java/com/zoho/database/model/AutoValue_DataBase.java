/*
 * Holds a description of a database as an immutable value made of a product name, a string-keyed
 * map of tables, a list of functions, and an optional identifier quote string, catalog and schema.
 * A nested builder gathers these fields. autoBuild requires the product name, the table map and
 * the function list, and leaves the three optional strings null if they were never set. equals and
 * hashCode cover all six fields, so two values match only when their table maps and function lists
 * are equal as collections.
 */
package com.zoho.database.model;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

final class AutoValue_DataBase extends DataBase {

  private final String dbProductName;

  /**
   * tableMap and functionList have package-private accessors, so code outside this package can
   * read only the product name and the three optional strings through this type.
   */
  private final Map<String, Table> tableMap;

  private final List<Function> functionList;

  private final String identifierQuoteString;

  private final String catalog;

  private final String schema;

  /**
   * Private, so every instance has passed autoBuild's check that its three required fields are
   * non-null.
   */
  private AutoValue_DataBase(
      String dbProductName,
      Map<String, Table> tableMap,
      List<Function> functionList,
      @Nullable String identifierQuoteString,
      @Nullable String catalog,
      @Nullable String schema) {
    this.dbProductName = dbProductName;
    this.tableMap = tableMap;
    this.functionList = functionList;
    this.identifierQuoteString = identifierQuoteString;
    this.catalog = catalog;
    this.schema = schema;
  }

  @Override
  public String dbProductName() {
    return dbProductName;
  }

  @Override
  Map<String, Table> tableMap() {
    return tableMap;
  }

  @Override
  List<Function> functionList() {
    return functionList;
  }

  @Nullable
  @Override
  public String identifierQuoteString() {
    return identifierQuoteString;
  }

  @Nullable
  @Override
  public String catalog() {
    return catalog;
  }

  @Nullable
  @Override
  public String schema() {
    return schema;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any DataBase and compares through its accessors, so the package-private collection
    // accessors must stay callable from here.
    if (o instanceof DataBase) {
      DataBase that = (DataBase) o;
      return this.dbProductName.equals(that.dbProductName())
          && this.tableMap.equals(that.tableMap())
          && this.functionList.equals(that.functionList())
          && (this.identifierQuoteString == null ? that.identifierQuoteString() == null : this.identifierQuoteString.equals(that.identifierQuoteString()))
          && (this.catalog == null ? that.catalog() == null : this.catalog.equals(that.catalog()))
          && (this.schema == null ? that.schema() == null : this.schema.equals(that.schema()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= dbProductName.hashCode();
    h$ *= 1000003;
    h$ ^= tableMap.hashCode();
    h$ *= 1000003;
    h$ ^= functionList.hashCode();
    h$ *= 1000003;
    // Each optional string adds 0 to the hash when it is null, which keeps hashCode consistent
    // with the null-safe checks in equals.
    h$ ^= (identifierQuoteString == null) ? 0 : identifierQuoteString.hashCode();
    h$ *= 1000003;
    h$ ^= (catalog == null) ? 0 : catalog.hashCode();
    h$ *= 1000003;
    h$ ^= (schema == null) ? 0 : schema.hashCode();
    return h$;
  }

  static final class Builder extends DataBase.Builder {
    private String dbProductName;
    private Map<String, Table> tableMap;
    private List<Function> functionList;
    private String identifierQuoteString;
    private String catalog;
    private String schema;
    Builder() {
    }
    @Override
    DataBase.Builder dbProductName(String dbProductName) {
      if (dbProductName == null) {
        throw new NullPointerException("Null dbProductName");
      }
      this.dbProductName = dbProductName;
      return this;
    }
    /**
     * Reading a required property before it has been set throws IllegalStateException. The
     * tableMap and functionList getters follow the same rule.
     */
    @Override
    String dbProductName() {
      if (this.dbProductName == null) {
        throw new IllegalStateException("Property \"dbProductName\" has not been set");
      }
      return this.dbProductName;
    }
    @Override
    DataBase.Builder tableMap(Map<String, Table> tableMap) {
      if (tableMap == null) {
        throw new NullPointerException("Null tableMap");
      }
      this.tableMap = tableMap;
      return this;
    }
    @Override
    Map<String, Table> tableMap() {
      if (this.tableMap == null) {
        throw new IllegalStateException("Property \"tableMap\" has not been set");
      }
      return this.tableMap;
    }
    @Override
    DataBase.Builder functionList(List<Function> functionList) {
      if (functionList == null) {
        throw new NullPointerException("Null functionList");
      }
      this.functionList = functionList;
      return this;
    }
    @Override
    List<Function> functionList() {
      if (this.functionList == null) {
        throw new IllegalStateException("Property \"functionList\" has not been set");
      }
      return this.functionList;
    }
    @Override
    DataBase.Builder identifierQuoteString(@Nullable String identifierQuoteString) {
      this.identifierQuoteString = identifierQuoteString;
      return this;
    }
    /**
     * The getters for optional properties simply return null when unset, unlike the getters for
     * required ones, which throw.
     */
    @Nullable
    @Override
    String identifierQuoteString() {
      return this.identifierQuoteString;
    }
    @Override
    DataBase.Builder catalog(@Nullable String catalog) {
      this.catalog = catalog;
      return this;
    }
    @Nullable
    @Override
    String catalog() {
      return this.catalog;
    }
    /**
     * schema is the only public setter in this builder; every other setter is package-private.
     */
    @Override
    public DataBase.Builder schema(@Nullable String schema) {
      this.schema = schema;
      return this;
    }
    @Nullable
    @Override
    String schema() {
      return this.schema;
    }
    /**
     * Only dbProductName, tableMap and functionList are checked. If all three are unset the
     * message reads "Missing required properties: dbProductName tableMap functionList".
     */
    @Override
    DataBase autoBuild() {
      String missing = "";
      if (this.dbProductName == null) {
        missing += " dbProductName";
      }
      if (this.tableMap == null) {
        missing += " tableMap";
      }
      if (this.functionList == null) {
        missing += " functionList";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_DataBase(
          this.dbProductName,
          this.tableMap,
          this.functionList,
          this.identifierQuoteString,
          this.catalog,
          this.schema);
    }
  }

}
