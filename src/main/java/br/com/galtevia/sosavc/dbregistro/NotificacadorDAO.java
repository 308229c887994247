/*
 * Reads and updates the single usuario row with _id 1 through a writable database opened in the
 * constructor. Both alteraUsuario and pesquisaUsuario close the connection in a finally block, so
 * one instance serves one call and a new one must be built for the next.
 */
package br.com.galtevia.sosavc.dbregistro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galtevia.sosavc.getset.NotificadorVO;

public class NotificacadorDAO {

    private SQLiteDatabase bd;
    private ConnectionFactory auxBd;

    public NotificacadorDAO(Context context) {
        auxBd = new ConnectionFactory(context);
        bd = auxBd.getWritableDatabase();
    }

    /**
     * Fecha a conexão
     */
    public void closeBD() {
        auxBd.close();
        bd.close();
    }


    /**
     * altera usuario
     */
    public void alteraUsuario(NotificadorVO usuario) {
        try {
            ContentValues valores = new ContentValues();
            String[] id = new String[] { "1" };

            valores.put("u_cpf", usuario.getCpf());
            valores.put("u_snha", usuario.getSenha());

            // Only row 1 is targeted, so the update changes that row or none if it is missing; it
            // never inserts one.
            bd.update("usuario", valores, "_id = ?", id);
        } finally {
            this.closeBD();
        }
    }

    /**
     * Pesquisa o usuario
     */
    public NotificadorVO pesquisaUsuario(){

        NotificadorVO usuario = new NotificadorVO();
        Cursor cursor = null;
        try{
            String[] colunas = new String[] { "_id", "u_cpf", "u_snha" };
            String[] id = new String[] { "1" };

            cursor = bd.query("usuario", colunas, "_id = ?", id, null, null, null);

            // The loop runs at most once because _id is the primary key. When no row matches, the
            // returned object keeps its default values.
            while (cursor.moveToNext()) {
                usuario.setCpf(cursor.getString(cursor.getColumnIndex("u_cpf")));
                usuario.setSenhaNornal(cursor.getString(cursor.getColumnIndex("u_snha")));
            }

        }finally{
            cursor.close();
            closeBD();
        }

        return usuario;

    }
}
