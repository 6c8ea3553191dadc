/*
 * Holds the immutable settings of a schema scanner: catalog, schema, data source, database
 * handler, identifier quote string, table-name list, worker pool size and three feature flags.
 * Instances come only from the nested Builder, whose setters fill boxed fields and whose build()
 * checks each required property before calling the private constructor. equals and hashCode cover
 * every property. The two nullable properties, schema and tableNames, count as equal when both are
 * null, so two scanners built with the same settings compare equal and hash alike.
 */
package com.zoho.database.scanner;

import java.util.List;

import javax.annotation.Nullable;
import javax.sql.DataSource;

final class AutoValue_SchemaScanner extends SchemaScanner {

  private final String catalog;

  private final @Nullable String schema;

  private final DataSource dataSource;

  private final DBHandler dbHandler;

  private final String identifierQuoteString;

  /**
   * The list is stored as passed in, with no copy, so later changes to the caller's list show
   * through this accessor.
   */
  private final @Nullable List<String> tableNames;

  private final int workerPoolSize;

  private final boolean isCardinalityEnabled;

  private final boolean isCheckConstraintsEnabled;

  private final boolean isFunctionsEnabled;

  /**
   * Private, so build() is the only caller. By then every non-nullable argument has passed its
   * null check, and only schema and tableNames may still be null.
   */
  private AutoValue_SchemaScanner(
      String catalog,
      @Nullable String schema,
      DataSource dataSource,
      DBHandler dbHandler,
      String identifierQuoteString,
      @Nullable List<String> tableNames,
      int workerPoolSize,
      boolean isCardinalityEnabled,
      boolean isCheckConstraintsEnabled,
      boolean isFunctionsEnabled) {
    this.catalog = catalog;
    this.schema = schema;
    this.dataSource = dataSource;
    this.dbHandler = dbHandler;
    this.identifierQuoteString = identifierQuoteString;
    this.tableNames = tableNames;
    this.workerPoolSize = workerPoolSize;
    this.isCardinalityEnabled = isCardinalityEnabled;
    this.isCheckConstraintsEnabled = isCheckConstraintsEnabled;
    this.isFunctionsEnabled = isFunctionsEnabled;
  }

  @Override
  public String catalog() {
    return catalog;
  }

  @Override
  @Nullable public String schema() {
    return schema;
  }

  @Override
  public DataSource dataSource() {
    return dataSource;
  }

  @Override
  public DBHandler dbHandler() {
    return dbHandler;
  }

  @Override
  public String identifierQuoteString() {
    return identifierQuoteString;
  }

  @Override
  @Nullable public List<String> tableNames() {
    return tableNames;
  }

  @Override
  public int workerPoolSize() {
    return workerPoolSize;
  }

  @Override
  public boolean isCardinalityEnabled() {
    return isCardinalityEnabled;
  }

  @Override
  public boolean isCheckConstraintsEnabled() {
    return isCheckConstraintsEnabled;
  }

  @Override
  public boolean isFunctionsEnabled() {
    return isFunctionsEnabled;
  }

  @Override
  public String toString() {
    // A null schema or null tableNames prints as "null". dataSource and dbHandler show through
    // their own toString.
    return "SchemaScanner{"
        + "catalog=" + catalog + ", "
        + "schema=" + schema + ", "
        + "dataSource=" + dataSource + ", "
        + "dbHandler=" + dbHandler + ", "
        + "identifierQuoteString=" + identifierQuoteString + ", "
        + "tableNames=" + tableNames + ", "
        + "workerPoolSize=" + workerPoolSize + ", "
        + "isCardinalityEnabled=" + isCardinalityEnabled + ", "
        + "isCheckConstraintsEnabled=" + isCheckConstraintsEnabled + ", "
        + "isFunctionsEnabled=" + isFunctionsEnabled
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any SchemaScanner is accepted, not only this class, and its values are read through the
    // accessors.
    if (o instanceof SchemaScanner) {
      SchemaScanner that = (SchemaScanner) o;
      // Only the two nullable properties get explicit null handling. The others are dereferenced
      // directly, which relies on the builder having rejected null for them.
      return this.catalog.equals(that.catalog())
          && (this.schema == null ? that.schema() == null : this.schema.equals(that.schema()))
          && this.dataSource.equals(that.dataSource())
          && this.dbHandler.equals(that.dbHandler())
          && this.identifierQuoteString.equals(that.identifierQuoteString())
          && (this.tableNames == null ? that.tableNames() == null : this.tableNames.equals(that.tableNames()))
          && this.workerPoolSize == that.workerPoolSize()
          && this.isCardinalityEnabled == that.isCardinalityEnabled()
          && this.isCheckConstraintsEnabled == that.isCheckConstraintsEnabled()
          && this.isFunctionsEnabled == that.isFunctionsEnabled();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each property multiplies by 1000003 and XORs in that property's hash.
    // Null maps to 0, the int is XORed as is (a pool size of 4 contributes 4), and booleans use
    // 1231 and 1237 as Boolean.hashCode does.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.catalog.hashCode();
    h$ *= 1000003;
    h$ ^= (this.schema == null) ? 0 : this.schema.hashCode();
    h$ *= 1000003;
    h$ ^= this.dataSource.hashCode();
    h$ *= 1000003;
    h$ ^= this.dbHandler.hashCode();
    h$ *= 1000003;
    h$ ^= this.identifierQuoteString.hashCode();
    h$ *= 1000003;
    h$ ^= (this.tableNames == null) ? 0 : this.tableNames.hashCode();
    h$ *= 1000003;
    h$ ^= this.workerPoolSize;
    h$ *= 1000003;
    h$ ^= this.isCardinalityEnabled ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.isCheckConstraintsEnabled ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.isFunctionsEnabled ? 1231 : 1237;
    return h$;
  }

  /**
   * Primitive properties are kept boxed so that null means "never set". This lets build() tell an
   * unset pool size from 0, or an unset flag from false.
   */
  static final class Builder extends SchemaScanner.Builder {
    private String catalog;
    private String schema;
    private DataSource dataSource;
    private DBHandler dbHandler;
    private String identifierQuoteString;
    private List<String> tableNames;
    private Integer workerPoolSize;
    private Boolean isCardinalityEnabled;
    private Boolean isCheckConstraintsEnabled;
    private Boolean isFunctionsEnabled;

    @Override
    public SchemaScanner.Builder catalog(String catalog) {
      // Each required reference rejects null at once. schema and tableNames accept null without a
      // check.
      if (catalog == null) {
        throw new NullPointerException("Null catalog");
      }
      this.catalog = catalog;
      return this;
    }

    @Override
    public SchemaScanner.Builder schema(@Nullable String schema) {
      this.schema = schema;
      return this;
    }

    @Override
    public SchemaScanner.Builder dataSource(DataSource dataSource) {
      if (dataSource == null) {
        throw new NullPointerException("Null dataSource");
      }
      this.dataSource = dataSource;
      return this;
    }

    @Override
    public SchemaScanner.Builder dbHandler(DBHandler dbHandler) {
      if (dbHandler == null) {
        throw new NullPointerException("Null dbHandler");
      }
      this.dbHandler = dbHandler;
      return this;
    }

    @Override
    public SchemaScanner.Builder identifierQuoteString(String identifierQuoteString) {
      if (identifierQuoteString == null) {
        throw new NullPointerException("Null identifierQuoteString");
      }
      this.identifierQuoteString = identifierQuoteString;
      return this;
    }

    @Override
    public SchemaScanner.Builder tableNames(@Nullable List<String> tableNames) {
      this.tableNames = tableNames;
      return this;
    }

    @Override
    public SchemaScanner.Builder workerPoolSize(int workerPoolSize) {
      // The int is autoboxed, so after this call build() treats the property as set whatever its
      // value.
      this.workerPoolSize = workerPoolSize;
      return this;
    }

    @Override
    public SchemaScanner.Builder isCardinalityEnabled(boolean isCardinalityEnabled) {
      this.isCardinalityEnabled = isCardinalityEnabled;
      return this;
    }

    @Override
    public SchemaScanner.Builder isCheckConstraintsEnabled(boolean isCheckConstraintsEnabled) {
      this.isCheckConstraintsEnabled = isCheckConstraintsEnabled;
      return this;
    }

    @Override
    public SchemaScanner.Builder isFunctionsEnabled(boolean isFunctionsEnabled) {
      this.isFunctionsEnabled = isFunctionsEnabled;
      return this;
    }

    @Override
    public SchemaScanner build() {
      // Collects the name of each unset required property, each with a leading space. For example,
      // if catalog and workerPoolSize were never set, the message is "Missing required properties:
      // catalog workerPoolSize". schema and tableNames are never listed.
      String missing = "";
      if (this.catalog == null) {
        missing += " catalog";
      }
      if (this.dataSource == null) {
        missing += " dataSource";
      }
      if (this.dbHandler == null) {
        missing += " dbHandler";
      }
      if (this.identifierQuoteString == null) {
        missing += " identifierQuoteString";
      }
      if (this.workerPoolSize == null) {
        missing += " workerPoolSize";
      }
      if (this.isCardinalityEnabled == null) {
        missing += " isCardinalityEnabled";
      }
      if (this.isCheckConstraintsEnabled == null) {
        missing += " isCheckConstraintsEnabled";
      }
      if (this.isFunctionsEnabled == null) {
        missing += " isFunctionsEnabled";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The boxed values are unboxed here, which cannot fail because each was checked for null
      // above.
      return new AutoValue_SchemaScanner(
          this.catalog,
          this.schema,
          this.dataSource,
          this.dbHandler,
          this.identifierQuoteString,
          this.tableNames,
          this.workerPoolSize,
          this.isCardinalityEnabled,
          this.isCheckConstraintsEnabled,
          this.isFunctionsEnabled);
    }
  }

}
