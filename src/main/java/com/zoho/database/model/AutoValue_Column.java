/*
 * Holds the metadata of one table column as an immutable value of fifteen fields. These cover the
 * name and owning table, the numeric SQL type and type name, size, precision, nullability and
 * auto-increment, and an optional default and primary-key name. They also hold lists of foreign
 * keys, indexes and unique keys, an ordinal position and a label-to-string property map. The
 * nested builder rejects null for required object fields as each one is set, and autoBuild checks
 * every required field at once before it calls the private constructor. equals and hashCode cover
 * all fifteen fields.
 */
package com.zoho.database.model;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

final class AutoValue_Column extends Column {

  private final String name;

  private final String tableName;

  private final int sqlType;

  private final String type;

  private final int maxSize;

  private final int precision;

  private final boolean isNullable;

  private final boolean isAutoIncrement;

  private final String defaultValue;

  private final String primaryKeyName;

  /**
   * The three lists and the property map are kept exactly as they were passed to the builder. This
   * class makes no copy, so later changes made through the caller's reference show up here and
   * also change the results of equals and hashCode.
   */
  private final List<String> foreignKeys;

  private final List<String> indexes;

  private final List<String> uniqueKeys;

  /**
   * Boxed even though the builder setter takes an int. autoBuild requires it, so it is never null
   * once built, and equals and hashCode rely on that when they call its methods directly.
   */
  private final Integer ordinalPosition;

  private final Map<MetaDataLabel, String> properties;

  /**
   * Private, so every column passes through autoBuild's required-field check first.
   */
  private AutoValue_Column(
      String name,
      String tableName,
      int sqlType,
      String type,
      int maxSize,
      int precision,
      boolean isNullable,
      boolean isAutoIncrement,
      @Nullable String defaultValue,
      @Nullable String primaryKeyName,
      List<String> foreignKeys,
      List<String> indexes,
      List<String> uniqueKeys,
      Integer ordinalPosition,
      Map<MetaDataLabel, String> properties) {
    this.name = name;
    this.tableName = tableName;
    this.sqlType = sqlType;
    this.type = type;
    this.maxSize = maxSize;
    this.precision = precision;
    this.isNullable = isNullable;
    this.isAutoIncrement = isAutoIncrement;
    this.defaultValue = defaultValue;
    this.primaryKeyName = primaryKeyName;
    this.foreignKeys = foreignKeys;
    this.indexes = indexes;
    this.uniqueKeys = uniqueKeys;
    this.ordinalPosition = ordinalPosition;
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
  public int sqlType() {
    return sqlType;
  }

  @Override
  public String type() {
    return type;
  }

  @Override
  public int maxSize() {
    return maxSize;
  }

  @Override
  public int precision() {
    return precision;
  }

  @Override
  public boolean isNullable() {
    return isNullable;
  }

  @Override
  public boolean isAutoIncrement() {
    return isAutoIncrement;
  }

  @Nullable
  @Override
  public String defaultValue() {
    return defaultValue;
  }

  @Nullable
  @Override
  public String primaryKeyName() {
    return primaryKeyName;
  }

  @Override
  public List<String> foreignKeys() {
    return foreignKeys;
  }

  @Override
  public List<String> indexes() {
    return indexes;
  }

  @Override
  public List<String> uniqueKeys() {
    return uniqueKeys;
  }

  @Override
  public Integer ordinalPosition() {
    return ordinalPosition;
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
    // Accepts any Column implementation and compares through its accessors, so equality does not
    // depend on the concrete class.
    if (o instanceof Column) {
      Column that = (Column) o;
      return this.name.equals(that.name())
          && this.tableName.equals(that.tableName())
          && this.sqlType == that.sqlType()
          && this.type.equals(that.type())
          && this.maxSize == that.maxSize()
          && this.precision == that.precision()
          && this.isNullable == that.isNullable()
          && this.isAutoIncrement == that.isAutoIncrement()
          && (this.defaultValue == null ? that.defaultValue() == null : this.defaultValue.equals(that.defaultValue()))
          && (this.primaryKeyName == null ? that.primaryKeyName() == null : this.primaryKeyName.equals(that.primaryKeyName()))
          && this.foreignKeys.equals(that.foreignKeys())
          && this.indexes.equals(that.indexes())
          && this.uniqueKeys.equals(that.uniqueKeys())
          && this.ordinalPosition.equals(that.ordinalPosition())
          && this.properties.equals(that.properties());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR chain for every field, in declaration order. Each
    // int field is XORed in as its raw value, and each nullable string adds 0 when null.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= tableName.hashCode();
    h$ *= 1000003;
    h$ ^= sqlType;
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= maxSize;
    h$ *= 1000003;
    h$ ^= precision;
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so each flag
    // hashes as its boxed form would.
    h$ ^= isNullable ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isAutoIncrement ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (defaultValue == null) ? 0 : defaultValue.hashCode();
    h$ *= 1000003;
    h$ ^= (primaryKeyName == null) ? 0 : primaryKeyName.hashCode();
    h$ *= 1000003;
    h$ ^= foreignKeys.hashCode();
    h$ *= 1000003;
    h$ ^= indexes.hashCode();
    h$ *= 1000003;
    h$ ^= uniqueKeys.hashCode();
    h$ *= 1000003;
    h$ ^= ordinalPosition.hashCode();
    h$ *= 1000003;
    h$ ^= properties.hashCode();
    return h$;
  }

  static final class Builder extends Column.Builder {
    private String name;
    private String tableName;
    /**
     * sqlType, maxSize, precision, isNullable, isAutoIncrement and ordinalPosition use wrapper
     * types here so that null can mean the caller has not set them. autoBuild reports each one
     * that is still null.
     */
    private Integer sqlType;
    private String type;
    private Integer maxSize;
    private Integer precision;
    private Boolean isNullable;
    private Boolean isAutoIncrement;
    private String defaultValue;
    private String primaryKeyName;
    private List<String> foreignKeys;
    private List<String> indexes;
    private List<String> uniqueKeys;
    private Integer ordinalPosition;
    private Map<MetaDataLabel, String> properties;
    Builder() {
    }
    @Override
    public Column.Builder name(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    /**
     * Lets code that holds the builder read the name back. It throws IllegalStateException rather
     * than returning null when the name has not been set yet.
     */
    @Override
    public String name() {
      if (this.name == null) {
        throw new IllegalStateException("Property \"name\" has not been set");
      }
      return this.name;
    }
    /**
     * Package-private, unlike the name, primaryKeyName and properties setters, so only code in
     * this package can set the table name, the SQL type and most other fields.
     */
    @Override
    Column.Builder tableName(String tableName) {
      if (tableName == null) {
        throw new NullPointerException("Null tableName");
      }
      this.tableName = tableName;
      return this;
    }
    @Override
    Column.Builder sqlType(int sqlType) {
      this.sqlType = sqlType;
      return this;
    }
    @Override
    Column.Builder type(String type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    Column.Builder maxSize(int maxSize) {
      this.maxSize = maxSize;
      return this;
    }
    @Override
    Column.Builder precision(int precision) {
      this.precision = precision;
      return this;
    }
    @Override
    Column.Builder isNullable(boolean isNullable) {
      this.isNullable = isNullable;
      return this;
    }
    @Override
    Column.Builder isAutoIncrement(boolean isAutoIncrement) {
      this.isAutoIncrement = isAutoIncrement;
      return this;
    }
    /**
     * defaultValue and primaryKeyName accept null and are not checked, and autoBuild does not
     * require them, so leaving them unset gives null in the built column.
     */
    @Override
    Column.Builder defaultValue(@Nullable String defaultValue) {
      this.defaultValue = defaultValue;
      return this;
    }
    @Override
    public Column.Builder primaryKeyName(@Nullable String primaryKeyName) {
      this.primaryKeyName = primaryKeyName;
      return this;
    }
    @Override
    Column.Builder foreignKeys(List<String> foreignKeys) {
      if (foreignKeys == null) {
        throw new NullPointerException("Null foreignKeys");
      }
      this.foreignKeys = foreignKeys;
      return this;
    }
    /**
     * Like name(), this reports an unset list with IllegalStateException instead of returning
     * null. The indexes, uniqueKeys and properties getters below follow the same rule.
     */
    @Override
    List<String> foreignKeys() {
      if (this.foreignKeys == null) {
        throw new IllegalStateException("Property \"foreignKeys\" has not been set");
      }
      return this.foreignKeys;
    }
    @Override
    Column.Builder indexes(List<String> indexes) {
      if (indexes == null) {
        throw new NullPointerException("Null indexes");
      }
      this.indexes = indexes;
      return this;
    }
    @Override
    List<String> indexes() {
      if (this.indexes == null) {
        throw new IllegalStateException("Property \"indexes\" has not been set");
      }
      return this.indexes;
    }
    @Override
    Column.Builder uniqueKeys(List<String> uniqueKeys) {
      if (uniqueKeys == null) {
        throw new NullPointerException("Null uniqueKeys");
      }
      this.uniqueKeys = uniqueKeys;
      return this;
    }
    @Override
    List<String> uniqueKeys() {
      if (this.uniqueKeys == null) {
        throw new IllegalStateException("Property \"uniqueKeys\" has not been set");
      }
      return this.uniqueKeys;
    }
    @Override
    Column.Builder ordinalPosition(int ordinalPosition) {
      this.ordinalPosition = ordinalPosition;
      return this;
    }
    @Override
    public Column.Builder properties(Map<MetaDataLabel, String> properties) {
      if (properties == null) {
        throw new NullPointerException("Null properties");
      }
      this.properties = properties;
      return this;
    }
    @Override
    Map<MetaDataLabel, String> properties() {
      if (this.properties == null) {
        throw new IllegalStateException("Property \"properties\" has not been set");
      }
      return this.properties;
    }
    /**
     * Checks the thirteen required fields in declaration order and throws once, naming every
     * missing field. For example, if only sqlType and precision are unset, the message ends "
     * sqlType precision". The constructor call unboxes the wrapper fields, which cannot fail only
     * because this check has already ruled out null.
     */
    @Override
    Column autoBuild() {
      String missing = "";
      if (this.name == null) {
        missing += " name";
      }
      if (this.tableName == null) {
        missing += " tableName";
      }
      if (this.sqlType == null) {
        missing += " sqlType";
      }
      if (this.type == null) {
        missing += " type";
      }
      if (this.maxSize == null) {
        missing += " maxSize";
      }
      if (this.precision == null) {
        missing += " precision";
      }
      if (this.isNullable == null) {
        missing += " isNullable";
      }
      if (this.isAutoIncrement == null) {
        missing += " isAutoIncrement";
      }
      if (this.foreignKeys == null) {
        missing += " foreignKeys";
      }
      if (this.indexes == null) {
        missing += " indexes";
      }
      if (this.uniqueKeys == null) {
        missing += " uniqueKeys";
      }
      if (this.ordinalPosition == null) {
        missing += " ordinalPosition";
      }
      if (this.properties == null) {
        missing += " properties";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Column(
          this.name,
          this.tableName,
          this.sqlType,
          this.type,
          this.maxSize,
          this.precision,
          this.isNullable,
          this.isAutoIncrement,
          this.defaultValue,
          this.primaryKeyName,
          this.foreignKeys,
          this.indexes,
          this.uniqueKeys,
          this.ordinalPosition,
          this.properties);
    }
  }

}
