/*
 * Holds an immutable table description: name, columns, optional primary key, and name-keyed maps
 * of indexes, check constraints, unique keys and foreign keys, plus string properties. The nested
 * Builder gathers these values, with most map setters package-private. autoBuild requires
 * everything except the primary key, which defaults to empty. It then calls the private
 * constructor. Because every field is non-null after building, equals and hashCode compare and
 * hash all eight fields directly, in the same order.
 */
package com.zoho.database.model;

import java.util.Map;
import java.util.Optional;

final class AutoValue_Table extends Table {

  private final String name;

  private final Map<String, Column> columnMap;

  /**
   * Absence of a primary key is shown by an empty Optional, never by null, so the field can be
   * dereferenced in equals and hashCode.
   */
  private final Optional<PrimaryKey> primaryKey;

  private final Map<String, Index> indexMap;

  private final Map<String, CheckConstraint> checkConstraintMap;

  private final Map<String, UniqueKey> uniqueKeyMap;

  private final Map<String, ForeignKey> foreignKeyMap;

  /**
   * Keyed by plain strings, whereas the Index, PrimaryKey and UniqueKey property maps use
   * MetaDataLabel keys.
   */
  private final Map<String, String> properties;

  /**
   * Called only from Builder.autoBuild. Each map reference is stored as received, so any later
   * change to a map passed in here shows through this object.
   */
  private AutoValue_Table(
      String name,
      Map<String, Column> columnMap,
      Optional<PrimaryKey> primaryKey,
      Map<String, Index> indexMap,
      Map<String, CheckConstraint> checkConstraintMap,
      Map<String, UniqueKey> uniqueKeyMap,
      Map<String, ForeignKey> foreignKeyMap,
      Map<String, String> properties) {
    this.name = name;
    this.columnMap = columnMap;
    this.primaryKey = primaryKey;
    this.indexMap = indexMap;
    this.checkConstraintMap = checkConstraintMap;
    this.uniqueKeyMap = uniqueKeyMap;
    this.foreignKeyMap = foreignKeyMap;
    this.properties = properties;
  }

  @Override
  public String name() {
    return name;
  }

  /**
   * Package-private, like the other map accessors and their builder setters, so only code in this
   * package reads or sets the raw maps.
   */
  @Override
  Map<String, Column> columnMap() {
    return columnMap;
  }

  @Override
  public Optional<PrimaryKey> primaryKey() {
    return primaryKey;
  }

  @Override
  Map<String, Index> indexMap() {
    return indexMap;
  }

  @Override
  Map<String, CheckConstraint> checkConstraintMap() {
    return checkConstraintMap;
  }

  @Override
  Map<String, UniqueKey> uniqueKeyMap() {
    return uniqueKeyMap;
  }

  @Override
  Map<String, ForeignKey> foreignKeyMap() {
    return foreignKeyMap;
  }

  @Override
  public Map<String, String> properties() {
    return properties;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Table) {
      Table that = (Table) o;
      // Map equality here depends on the equals of Column, Index and the other value types held in
      // the maps. Two tables are therefore equal only when all their nested entries are equal too.
      return this.name.equals(that.name())
          && this.columnMap.equals(that.columnMap())
          && this.primaryKey.equals(that.primaryKey())
          && this.indexMap.equals(that.indexMap())
          && this.checkConstraintMap.equals(that.checkConstraintMap())
          && this.uniqueKeyMap.equals(that.uniqueKeyMap())
          && this.foreignKeyMap.equals(that.foreignKeyMap())
          && this.properties.equals(that.properties());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the hash of each of the eight fields in turn by multiplying by 1000003 and XORing,
    // wrapping on int overflow. Map hashes are sums of their entry hashes, so the order in which
    // entries were inserted does not affect the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= columnMap.hashCode();
    h$ *= 1000003;
    h$ ^= primaryKey.hashCode();
    h$ *= 1000003;
    h$ ^= indexMap.hashCode();
    h$ *= 1000003;
    h$ ^= checkConstraintMap.hashCode();
    h$ *= 1000003;
    h$ ^= uniqueKeyMap.hashCode();
    h$ *= 1000003;
    h$ ^= foreignKeyMap.hashCode();
    h$ *= 1000003;
    h$ ^= properties.hashCode();
    return h$;
  }

  static final class Builder extends Table.Builder {
    private String name;
    private Map<String, Column> columnMap;
    /**
     * The only builder field with a starting value. That is why a table built without calling
     * primaryKey(...) ends up with Optional.empty(), and why autoBuild does not list it as
     * missing.
     */
    private Optional<PrimaryKey> primaryKey = Optional.empty();
    private Map<String, Index> indexMap;
    private Map<String, CheckConstraint> checkConstraintMap;
    private Map<String, UniqueKey> uniqueKeyMap;
    private Map<String, ForeignKey> foreignKeyMap;
    private Map<String, String> properties;
    @Override
    public Table.Builder name(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    /**
     * Throws IllegalStateException when no name has been set, instead of returning null.
     */
    @Override
    public String name() {
      if (name == null) {
        throw new IllegalStateException("Property \"name\" has not been set");
      }
      return name;
    }
    @Override
    Table.Builder columnMap(Map<String, Column> columnMap) {
      if (columnMap == null) {
        throw new NullPointerException("Null columnMap");
      }
      this.columnMap = columnMap;
      return this;
    }
    @Override
    Map<String, Column> columnMap() {
      if (columnMap == null) {
        throw new IllegalStateException("Property \"columnMap\" has not been set");
      }
      return columnMap;
    }
    /**
     * A null Optional is rejected. To express "no primary key", pass Optional.empty() or leave the
     * default in place.
     */
    @Override
    public Table.Builder primaryKey(Optional<PrimaryKey> primaryKey) {
      if (primaryKey == null) {
        throw new NullPointerException("Null primaryKey");
      }
      this.primaryKey = primaryKey;
      return this;
    }
    /**
     * Never throws, because the field starts as Optional.empty() and the setter refuses null.
     */
    @Override
    public Optional<PrimaryKey> primaryKey() {
      return primaryKey;
    }
    @Override
    Table.Builder indexMap(Map<String, Index> indexMap) {
      if (indexMap == null) {
        throw new NullPointerException("Null indexMap");
      }
      this.indexMap = indexMap;
      return this;
    }
    @Override
    Map<String, Index> indexMap() {
      if (indexMap == null) {
        throw new IllegalStateException("Property \"indexMap\" has not been set");
      }
      return indexMap;
    }
    @Override
    Table.Builder checkConstraintMap(Map<String, CheckConstraint> checkConstraintMap) {
      if (checkConstraintMap == null) {
        throw new NullPointerException("Null checkConstraintMap");
      }
      this.checkConstraintMap = checkConstraintMap;
      return this;
    }
    @Override
    Map<String, CheckConstraint> checkConstraintMap() {
      if (checkConstraintMap == null) {
        throw new IllegalStateException("Property \"checkConstraintMap\" has not been set");
      }
      return checkConstraintMap;
    }
    @Override
    Table.Builder uniqueKeyMap(Map<String, UniqueKey> uniqueKeyMap) {
      if (uniqueKeyMap == null) {
        throw new NullPointerException("Null uniqueKeyMap");
      }
      this.uniqueKeyMap = uniqueKeyMap;
      return this;
    }
    @Override
    Map<String, UniqueKey> uniqueKeyMap() {
      if (uniqueKeyMap == null) {
        throw new IllegalStateException("Property \"uniqueKeyMap\" has not been set");
      }
      return uniqueKeyMap;
    }
    @Override
    Table.Builder foreignKeyMap(Map<String, ForeignKey> foreignKeyMap) {
      if (foreignKeyMap == null) {
        throw new NullPointerException("Null foreignKeyMap");
      }
      this.foreignKeyMap = foreignKeyMap;
      return this;
    }
    @Override
    Map<String, ForeignKey> foreignKeyMap() {
      if (foreignKeyMap == null) {
        throw new IllegalStateException("Property \"foreignKeyMap\" has not been set");
      }
      return foreignKeyMap;
    }
    @Override
    public Table.Builder properties(Map<String, String> properties) {
      if (properties == null) {
        throw new NullPointerException("Null properties");
      }
      this.properties = properties;
      return this;
    }
    @Override
    Map<String, String> properties() {
      if (properties == null) {
        throw new IllegalStateException("Property \"properties\" has not been set");
      }
      return properties;
    }
    @Override
    Table autoBuild() {
      // Checks the seven required fields in declaration order. If only name and columnMap were
      // set, the message is "Missing required properties: indexMap checkConstraintMap uniqueKeyMap
      // foreignKeyMap properties".
      String missing = "";
      if (this.name == null) {
        missing += " name";
      }
      if (this.columnMap == null) {
        missing += " columnMap";
      }
      if (this.indexMap == null) {
        missing += " indexMap";
      }
      if (this.checkConstraintMap == null) {
        missing += " checkConstraintMap";
      }
      if (this.uniqueKeyMap == null) {
        missing += " uniqueKeyMap";
      }
      if (this.foreignKeyMap == null) {
        missing += " foreignKeyMap";
      }
      if (this.properties == null) {
        missing += " properties";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Hands the builder's current references to the new table. Reusing this builder and then
      // changing one of its maps would also change the table built from it.
      return new AutoValue_Table(
          this.name,
          this.columnMap,
          this.primaryKey,
          this.indexMap,
          this.checkConstraintMap,
          this.uniqueKeyMap,
          this.foreignKeyMap,
          this.properties);
    }
  }

}
