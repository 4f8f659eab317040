/*
 * Maps LoggerModel objects to the `LoggerModel` SQLite table. It supplies the table name and the
 * CREATE, INSERT, UPDATE and DELETE SQL text. It binds model fields into statement slots in the
 * same column order that SQL lists, and fills models from a cursor by column name. The column
 * constants, the SQL strings, the bind methods and loadFromCursor must change together when a
 * column is added or renamed.
 */
package com.yixia.log.database;

import com.raizlabs.android.dbflow.e.a.n;
import com.raizlabs.android.dbflow.e.a.p;
import com.raizlabs.android.dbflow.e.a.q;
import com.raizlabs.android.dbflow.f.a.g;
import com.raizlabs.android.dbflow.f.a.i;
import com.raizlabs.android.dbflow.f.a.j;
import com.raizlabs.android.dbflow.f.f;

/**
 * LoggerModel 表的 DBFlow 适配器
 */
public final class LoggerModelAdapter extends f {
    /**
     * Each handle pairs LoggerModel.class with a column name used in the SQL below; ID is the one
     * getPrimaryConditionClause uses to match a row.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.b_2<Integer> ID = new com.raizlabs.android.dbflow.e.a.a.b_2<Integer>((Class<?>) LoggerModel.class, "_id");

    public static final com.raizlabs.android.dbflow.e.a.a.b_2<String> DATA = new com.raizlabs.android.dbflow.e.a.a.b_2<String>((Class<?>) LoggerModel.class, "_data");

    public static final com.raizlabs.android.dbflow.e.a.a.b_2<Integer> RETRY = new com.raizlabs.android.dbflow.e.a.a.b_2<Integer>((Class<?>) LoggerModel.class, "_retry");

    public static final com.raizlabs.android.dbflow.e.a.a.b_2<Integer> TYPE = new com.raizlabs.android.dbflow.e.a.a.b_2<Integer>((Class<?>) LoggerModel.class, "_type");

    public static final com.raizlabs.android.dbflow.e.a.a.b_2<Integer> ARG1 = new com.raizlabs.android.dbflow.e.a.a.b_2<Integer>((Class<?>) LoggerModel.class, "_arg1");

    public static final com.raizlabs.android.dbflow.e.a.a.b_2<Integer> ARG2 = new com.raizlabs.android.dbflow.e.a.a.b_2<Integer>((Class<?>) LoggerModel.class, "_arg2");

    public static final com.raizlabs.android.dbflow.e.a.a.b_2<String> ARG3 = new com.raizlabs.android.dbflow.e.a.a.b_2<String>((Class<?>) LoggerModel.class, "_arg3");

    public static final com.raizlabs.android.dbflow.e.a.a.b_2<String> ARG4 = new com.raizlabs.android.dbflow.e.a.a.b_2<String>((Class<?>) LoggerModel.class, "_arg4");

    /**
     * Holds all eight handles in the same order as the columns in the CREATE statement.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.a_2[] ALL_COLUMNS = new com.raizlabs.android.dbflow.e.a.a.a_2[]{ID, DATA, RETRY, TYPE, ARG1, ARG2, ARG3, ARG4};

    public LoggerModelAdapter(com.raizlabs.android.dbflow.b.c_2 holder) {
        super(holder);
    }

    @Override
    public final Class<LoggerModel> n() {
        return LoggerModel.class;
    }

    @Override
    public final String b() {
        return "`LoggerModel`";
    }

    @Override
    public final String h() {
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns increasing ids starting at 1
        // and does not reuse them. IF NOT EXISTS makes running this against an existing table a
        // no-op.
        return "CREATE TABLE IF NOT EXISTS `LoggerModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `_data` TEXT, `_retry` INTEGER, `_type` INTEGER, `_arg1` INTEGER, `_arg2` INTEGER, `_arg3` TEXT, `_arg4` TEXT)";
    }

    @Override
    public final String i() {
        // Leaves out _id so SQLite generates it; its seven placeholders line up with the
        // three-argument bindToInsertStatement when start is 0.
        return "INSERT OR REPLACE INTO `LoggerModel`(`_data`,`_retry`,`_type`,`_arg1`,`_arg2`,`_arg3`,`_arg4`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String j() {
        // Includes _id, giving eight placeholders. The two-argument bind puts the id in slot 1 and
        // then calls the three-argument bind with start 1, which moves data to slot 2 and arg4 to
        // slot 8.
        return "INSERT OR REPLACE INTO `LoggerModel`(`_id`,`_data`,`_retry`,`_type`,`_arg1`,`_arg2`,`_arg3`,`_arg4`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String k() {
        // Nine placeholders: eight SET values, then the WHERE id. bindToUpdateStatement fills
        // slots 1 and 9 from the same getId, so the row keeps its id.
        return "UPDATE OR REPLACE `LoggerModel` SET `_id`=?,`_data`=?,`_retry`=?,`_type`=?,`_arg1`=?,`_arg2`=?,`_arg3`=?,`_arg4`=? WHERE `_id`=?";
    }

    @Override
    public final String l() {
        return "DELETE FROM `LoggerModel` WHERE `_id`=?";
    }

    /**
     * start is added to every slot number. With start 0, data goes to slot 1 and arg4 to slot 7.
     * String fields go through statement.b and int fields through statement.a.
     */
    public final void bindToInsertStatement(g statement, LoggerModel model, int start) {
        statement.b(1 + start, model.getData());
        statement.a(2 + start, model.getRetry());
        statement.a(3 + start, model.getType());
        statement.a(4 + start, model.getArg1());
        statement.a(5 + start, model.getArg2());
        statement.b(6 + start, model.getArg3());
        statement.b(7 + start, model.getArg4());
    }

    public final void bindToInsertStatement(g statement, LoggerModel model) {
        statement.a(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    public final void bindToUpdateStatement(g statement, LoggerModel model) {
        statement.a(1, model.getId());
        statement.b(2, model.getData());
        statement.a(3, model.getRetry());
        statement.a(4, model.getType());
        statement.a(5, model.getArg1());
        statement.a(6, model.getArg2());
        statement.b(7, model.getArg3());
        statement.b(8, model.getArg4());
        statement.a(9, model.getId());
    }

    public final void bindToDeleteStatement(g statement, LoggerModel model) {
        statement.a(1, model.getId());
    }

    /**
     * Looks each column up by its name as written in the CREATE statement. String columns are read
     * with cursor.a and int columns with cursor.b.
     */
    public final void loadFromCursor(j cursor, LoggerModel model) {
        model.setId(cursor.b("_id"));
        model.setData(cursor.a("_data"));
        model.setRetry(cursor.b("_retry"));
        model.setType(cursor.b("_type"));
        model.setArg1(cursor.b("_arg1"));
        model.setArg2(cursor.b("_arg2"));
        model.setArg3(cursor.a("_arg3"));
        model.setArg4(cursor.a("_arg4"));
    }

    /**
     * Returns false without a query when the id is 0 or negative; 0 is the int default of a model
     * never assigned an id. Otherwise it returns the result of the chained query run with the
     * primary-key condition against databaseWrapper.
     */
    public final boolean existsInDatabase(LoggerModel model, i databaseWrapper) {
        return model.getId() > 0 && q.b()
                .a(LoggerModel.class)
                .a(new p[]{getPrimaryConditionClause(model)})
                .c(databaseWrapper);
    }

    /**
     * Builds a fresh group with n.h() and adds one clause made by ID.a from the model's id, boxed
     * as Integer.
     */
    public final n getPrimaryConditionClause(LoggerModel model) {
        n conditionGroup = n.h();
        conditionGroup.a(ID.a(Integer.valueOf(model.getId())));
        return conditionGroup;
    }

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
    public final Object a() {
        return newInstance();
    }

    @Override
    public final void d(g statement, Object model) {
        bindToInsertStatement(statement, (LoggerModel) model);
    }

    @Override
    public final void a(g statement, Object model, int start) {
        bindToInsertStatement(statement, (LoggerModel) model, start);
    }

    @Override
    public final void a(g statement, Object model) {
        bindToUpdateStatement(statement, (LoggerModel) model);
    }

    @Override
    public final void b(g statement, Object model) {
        bindToDeleteStatement(statement, (LoggerModel) model);
    }

    @Override
    public final void a(j cursor, Object model) {
        loadFromCursor(cursor, (LoggerModel) model);
    }

    @Override
    public final boolean c(Object model, i databaseWrapper) {
        return existsInDatabase((LoggerModel) model, databaseWrapper);
    }

    @Override
    public final n f(Object model) {
        return getPrimaryConditionClause((LoggerModel) model);
    }

    @Override
    public final void a(Object model, Number id) {
        updateAutoIncrement((LoggerModel) model, id);
    }

    @Override
    public final Number d(Object model) {
        return getAutoIncrementingId((LoggerModel) model);
    }

    @Override
    public final com.raizlabs.android.dbflow.e.d.b_2<LoggerModel> g() {
        return new com.raizlabs.android.dbflow.e.d.a_2<>();
    }
}
