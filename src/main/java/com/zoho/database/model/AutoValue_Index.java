/*
 * Holds an immutable index description: name, owning table name, ordered column names and a
 * label-keyed property map. The nested Builder collects each value through setters that reject
 * null. autoBuild then checks that all four were set and passes them to the private constructor.
 * Because of that check, equals and hashCode can dereference every field without null guards. Both
 * methods read the same four fields in the same order, so equal objects always hash alike.
 */
package com.zoho.database.model;

import java.util.List;
import java.util.Map;

final class AutoValue_Index extends Index {

  private final String name;

  private final String tableName;

  private final List<String> indexColumnNames;

  private final Map<MetaDataLabel, String> properties;

  /**
   * Private, and its only caller is Builder.autoBuild, which has already confirmed every argument
   * is non-null. The references are stored as passed, with no copy made here.
   */
  private AutoValue_Index(
      String name,
      String tableName,
      List<String> indexColumnNames,
      Map<MetaDataLabel, String> properties) {
    this.name = name;
    this.tableName = tableName;
    this.indexColumnNames = indexColumnNames;
    this.properties = properties;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String tableName() {
    return tableName;
  }

  @Override
  public List<String> indexColumnNames() {
    return indexColumnNames;
  }

  @Override
  public Map<MetaDataLabel, String> properties() {
    return properties;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Index is accepted, not just this class, and its values are read through the accessors.
    // Another Index implementation with equal values therefore compares equal.
    if (o instanceof Index) {
      Index that = (Index) o;
      return this.name.equals(that.name())
          && this.tableName.equals(that.tableName())
          && this.indexColumnNames.equals(that.indexColumnNames())
          && this.properties.equals(that.properties());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= tableName.hashCode();
    h$ *= 1000003;
    h$ ^= indexColumnNames.hashCode();
    h$ *= 1000003;
    h$ ^= properties.hashCode();
    return h$;
  }

  static final class Builder extends Index.Builder {
    private String name;
    private String tableName;
    private List<String> indexColumnNames;
    private Map<MetaDataLabel, String> properties;
    @Override
    public Index.Builder name(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    @Override
    public Index.Builder tableName(String tableName) {
      if (tableName == null) {
        throw new NullPointerException("Null tableName");
      }
      this.tableName = tableName;
      return this;
    }
    @Override
    public Index.Builder indexColumnNames(List<String> indexColumnNames) {
      if (indexColumnNames == null) {
        throw new NullPointerException("Null indexColumnNames");
      }
      this.indexColumnNames = indexColumnNames;
      return this;
    }
    /**
     * Throws instead of returning null, so code that reads the column list before it was set fails
     * at once rather than carrying a null forward.
     */
    @Override
    List<String> indexColumnNames() {
      if (indexColumnNames == null) {
        throw new IllegalStateException("Property \"indexColumnNames\" has not been set");
      }
      return indexColumnNames;
    }
    @Override
    public Index.Builder properties(Map<MetaDataLabel, String> properties) {
      if (properties == null) {
        throw new NullPointerException("Null properties");
      }
      this.properties = properties;
      return this;
    }
    @Override
    Map<MetaDataLabel, String> properties() {
      if (properties == null) {
        throw new IllegalStateException("Property \"properties\" has not been set");
      }
      return properties;
    }
    @Override
    Index autoBuild() {
      // Each unset field appends its name with a leading space. If name and properties were never
      // set, the message is "Missing required properties: name properties".
      String missing = "";
      if (this.name == null) {
        missing += " name";
      }
      if (this.tableName == null) {
        missing += " tableName";
      }
      if (this.indexColumnNames == null) {
        missing += " indexColumnNames";
      }
      if (this.properties == null) {
        missing += " properties";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Index(
          this.name,
          this.tableName,
          this.indexColumnNames,
          this.properties);
    }
  }

}
