/*
 * Holds a function's name, definition, return type and parameter list, with equals and hashCode
 * over all four. Its Builder is driven by Function.Builder: Function.builder() seeds parameterList
 * with a mutable list, and Function.Builder.parameter appends to it through the parameterList
 * getter. Function.build then wraps the list before calling autoBuild, which checks that every
 * field is set and constructs the instance.
 */
package com.zoho.database.model;

import java.util.List;

/**
 * Immutable function description; every field is non-null. parameterList is kept as passed, so
 * equality follows its contents.
 */
final class AutoValue_Function extends Function {

  private final String name;

  private final String definition;

  private final String returnType;

  private final List<Function.FunctionParameter> parameterList;

  private AutoValue_Function(
      String name,
      String definition,
      String returnType,
      List<Function.FunctionParameter> parameterList) {
    this.name = name;
    this.definition = definition;
    this.returnType = returnType;
    this.parameterList = parameterList;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String definition() {
    return definition;
  }

  @Override
  public String returnType() {
    return returnType;
  }

  /**
   * Returns the list the builder held at autoBuild. After Function.build, that list is an
   * unmodifiable view, so callers cannot append to it.
   */
  @Override
  public List<Function.FunctionParameter> parameterList() {
    return parameterList;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Function) {
      Function that = (Function) o;
      return this.name.equals(that.name())
          && this.definition.equals(that.definition())
          && this.returnType.equals(that.returnType())
          && this.parameterList.equals(that.parameterList());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= definition.hashCode();
    h$ *= 1000003;
    h$ ^= returnType.hashCode();
    h$ *= 1000003;
    // A list's hashCode follows its elements in order, so two functions with equal parameters in
    // the same order hash alike, as equals requires.
    h$ ^= parameterList.hashCode();
    return h$;
  }

  static final class Builder extends Function.Builder {
    private String name;
    private String definition;
    private String returnType;
    private List<Function.FunctionParameter> parameterList;
    Builder() {
    }
    @Override
    public Function.Builder name(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    @Override
    public Function.Builder definition(String definition) {
      if (definition == null) {
        throw new NullPointerException("Null definition");
      }
      this.definition = definition;
      return this;
    }
    @Override
    public Function.Builder returnType(String returnType) {
      if (returnType == null) {
        throw new NullPointerException("Null returnType");
      }
      this.returnType = returnType;
      return this;
    }
    @Override
    Function.Builder parameterList(List<Function.FunctionParameter> parameterList) {
      if (parameterList == null) {
        throw new NullPointerException("Null parameterList");
      }
      this.parameterList = parameterList;
      return this;
    }
    @Override
    public List<Function.FunctionParameter> parameterList() {
      if (this.parameterList == null) {
        throw new IllegalStateException("Property \"parameterList\" has not been set");
      }
      return this.parameterList;
    }
    @Override
    Function autoBuild() {
      String missing = "";
      if (this.name == null) {
        missing += " name";
      }
      if (this.definition == null) {
        missing += " definition";
      }
      if (this.returnType == null) {
        missing += " returnType";
      }
      if (this.parameterList == null) {
        missing += " parameterList";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Function(
          this.name,
          this.definition,
          this.returnType,
          this.parameterList);
    }
  }

}
