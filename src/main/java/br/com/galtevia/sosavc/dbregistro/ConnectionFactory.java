/*
 * Opens the sosavc_db SQLite database at version 1. On first creation it builds the usuario table
 * and seeds it with one row whose _id is 1 and whose u_cpf and u_snha are empty.
 */
package br.com.galtevia.sosavc.dbregistro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConnectionFactory extends SQLiteOpenHelper {

    private static final String NOME_BD = "sosavc_db";
    private static final int VERSAO_BD = 1;

    public ConnectionFactory(Context ctx) {
        super(ctx, NOME_BD, null, VERSAO_BD);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //Cria tabela
        db.execSQL("CREATE TABLE IF NOT EXISTS usuario(" +
                "_id integer primary key," +
                "u_cpf text not null," +
                "u_snha text not null);"
        );

        // insere 1 registro no banco
        db.execSQL(insertUsuario());
    }

    /**
     * The body is empty, so raising VERSAO_BD runs this and leaves the existing table and its data
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase bd, int versãoAntiga, int novaVersão) {

    }

    /**
     * Gerenciamento de registros
     */

    public String insertUsuario() {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO usuario VALUES (1, '', '')");
        return sql.toString();
    }
}
