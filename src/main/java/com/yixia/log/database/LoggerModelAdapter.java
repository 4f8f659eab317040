/*
 * Maps LoggerModel objects to the `LoggerModel` SQLite table. It supplies the table name and the
 * CREATE, INSERT, UPDATE and DELETE SQL text. It binds model fields into statement slots in the
 * same column order that SQL lists, and fills models from a cursor by column name. The column
 * constants, the SQL strings, the bind methods and loadFromCursor must change together when a
 * column is added or renamed.
 */
package com.yixia.log.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * LoggerModel 表的 DBFlow 适配器
 */
public final class LoggerModelAdapter extends ModelAdapter {
    /**
     * Each handle pairs LoggerModel.class with a column name used in the SQL below; ID is the one
     * getPrimaryConditionClause uses to match a row.
     */
    public static final Property<Integer> ID = new Property<Integer>((Class<?>) LoggerModel.class, "_id");

    public static final Property<String> DATA = new Property<String>((Class<?>) LoggerModel.class, "_data");

    public static final Property<Integer> RETRY = new Property<Integer>((Class<?>) LoggerModel.class, "_retry");

    public static final Property<Integer> TYPE = new Property<Integer>((Class<?>) LoggerModel.class, "_type");

    public static final Property<Integer> ARG1 = new Property<Integer>((Class<?>) LoggerModel.class, "_arg1");

    public static final Property<Integer> ARG2 = new Property<Integer>((Class<?>) LoggerModel.class, "_arg2");

    public static final Property<String> ARG3 = new Property<String>((Class<?>) LoggerModel.class, "_arg3");

    public static final Property<String> ARG4 = new Property<String>((Class<?>) LoggerModel.class, "_arg4");

    /**
     * Holds all eight handles in the same order as the columns in the CREATE statement.
     */
    public static final IProperty[] ALL_COLUMNS = new IProperty[]{ID, DATA, RETRY, TYPE, ARG1, ARG2, ARG3, ARG4};

    public LoggerModelAdapter(DatabaseDefinition holder) {
        super(holder);
    }

    @Override
    public final Class<LoggerModel> getModelClass() {
        return LoggerModel.class;
    }

    @Override
    public final String getTableName() {
        return "`LoggerModel`";
    }

    @Override
    public final String getCreationQuery() {
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns increasing ids starting at 1
        // and does not reuse them. IF NOT EXISTS makes running this against an existing table a
        // no-op.
        return "CREATE TABLE IF NOT EXISTS `LoggerModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `_data` TEXT, `_retry` INTEGER, `_type` INTEGER, `_arg1` INTEGER, `_arg2` INTEGER, `_arg3` TEXT, `_arg4` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out _id so SQLite generates it; its seven placeholders line up with the
        // three-argument bindToInsertStatement when start is 0.
        return "INSERT OR REPLACE INTO `LoggerModel`(`_data`,`_retry`,`_type`,`_arg1`,`_arg2`,`_arg3`,`_arg4`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes _id, giving eight placeholders. The two-argument bind puts the id in slot 1 and
        // then calls the three-argument bind with start 1, which moves data to slot 2 and arg4 to
        // slot 8.
        return "INSERT OR REPLACE INTO `LoggerModel`(`_id`,`_data`,`_retry`,`_type`,`_arg1`,`_arg2`,`_arg3`,`_arg4`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Nine placeholders: eight SET values, then the WHERE id. bindToUpdateStatement fills
        // slots 1 and 9 from the same getId, so the row keeps its id.
        return "UPDATE OR REPLACE `LoggerModel` SET `_id`=?,`_data`=?,`_retry`=?,`_type`=?,`_arg1`=?,`_arg2`=?,`_arg3`=?,`_arg4`=? WHERE `_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `LoggerModel` WHERE `_id`=?";
    }

    /**
     * start is added to every slot number. With start 0, data goes to slot 1 and arg4 to slot 7.
     * String fields go through statement.bindStringOrNull and int fields through statement.bindLong.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, LoggerModel model, int start) {
        statement.bindStringOrNull(1 + start, model.getData());
        statement.bindLong(2 + start, model.getRetry());
        statement.bindLong(3 + start, model.getType());
        statement.bindLong(4 + start, model.getArg1());
        statement.bindLong(5 + start, model.getArg2());
        statement.bindStringOrNull(6 + start, model.getArg3());
        statement.bindStringOrNull(7 + start, model.getArg4());
    }

    public final void bindToInsertStatement(DatabaseStatement statement, LoggerModel model) {
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    public final void bindToUpdateStatement(DatabaseStatement statement, LoggerModel model) {
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getData());
        statement.bindLong(3, model.getRetry());
        statement.bindLong(4, model.getType());
        statement.bindLong(5, model.getArg1());
        statement.bindLong(6, model.getArg2());
        statement.bindStringOrNull(7, model.getArg3());
        statement.bindStringOrNull(8, model.getArg4());
        statement.bindLong(9, model.getId());
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, LoggerModel model) {
        statement.bindLong(1, model.getId());
    }

    /**
     * Looks each column up by its name as written in the CREATE statement. String columns are read
     * with cursor.getStringOrDefault and int columns with cursor.getIntOrDefault.
     */
    public final void loadFromCursor(FlowCursor cursor, LoggerModel model) {
        model.setId(cursor.getIntOrDefault("_id"));
        model.setData(cursor.getStringOrDefault("_data"));
        model.setRetry(cursor.getIntOrDefault("_retry"));
        model.setType(cursor.getIntOrDefault("_type"));
        model.setArg1(cursor.getIntOrDefault("_arg1"));
        model.setArg2(cursor.getIntOrDefault("_arg2"));
        model.setArg3(cursor.getStringOrDefault("_arg3"));
        model.setArg4(cursor.getStringOrDefault("_arg4"));
    }

    /**
     * Returns false without a query when the id is 0 or negative; 0 is the int default of a model
     * never assigned an id. Otherwise it returns the result of the chained query run with the
     * primary-key condition against databaseWrapper.
     */
    public final boolean existsInDatabase(LoggerModel model, DatabaseWrapper databaseWrapper) {
        return model.getId() > 0 && SQLite.select()
                .from(LoggerModel.class)
                .where(new SQLOperator[]{getPrimaryConditionClause(model)})
                .hasData(databaseWrapper);
    }

    /**
     * Builds a fresh group with OperatorGroup.clause() and adds one clause made by ID.eq from the model's id, boxed
     * as Integer.
     */
    public final OperatorGroup getPrimaryConditionClause(LoggerModel model) {
        OperatorGroup conditionGroup = OperatorGroup.clause();
        conditionGroup.and(ID.eq(Integer.valueOf(model.getId())));
        return conditionGroup;
    }

    @Override
    public final LoggerModel newInstance() {
        return new LoggerModel();
    }

    /**
     * intValue narrows the Number to int, so a Long above Integer.MAX_VALUE keeps only its low 32
     * bits.
     */
    public final void updateAutoIncrement(LoggerModel model, Number id) {
        model.setId(id.intValue());
    }

    public final Number getAutoIncrementingId(LoggerModel model) {
        return model.getId();
    }

    /**
     * The overrides from here on take Object, cast it to LoggerModel and delegate to the matching
     * typed method. A model of any other class throws ClassCastException.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Object model) {
        bindToInsertStatement(statement, (LoggerModel) model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        bindToInsertStatement(statement, (LoggerModel) model, start);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        bindToUpdateStatement(statement, (LoggerModel) model);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        bindToDeleteStatement(statement, (LoggerModel) model);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (LoggerModel) model);
    }

    @Override
    public final boolean exists(Object model, DatabaseWrapper databaseWrapper) {
        return existsInDatabase((LoggerModel) model, databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Object model) {
        return getPrimaryConditionClause((LoggerModel) model);
    }

    @Override
    public final void updateAutoIncrement(Object model, Number id) {
        updateAutoIncrement((LoggerModel) model, id);
    }

    @Override
    public final Number getAutoIncrementingId(Object model) {
        return getAutoIncrementingId((LoggerModel) model);
    }

    @Override
    public final ModelSaver<LoggerModel> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }
}
