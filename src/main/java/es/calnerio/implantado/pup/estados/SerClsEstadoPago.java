package es.calnerio.implantado.pup.estados;

import es.calnerio.implantado.exception.SerClsErrorImpl;
import es.calnerio.implantado.exception.SerClsExceptionImpl;
import es.calnerio.implantado.log.SerClsLog;
import es.calnerio.implantado.util.SerClsValidaFormatoNumerico;
import es.calnerio.implantado.util.SerClsXMLBeans;
import es.calnerio.tpvpc.implantado.general.BloquePinOnLineType;
import es.calnerio.tpvpc.implantado.general.DatOperPinType;
import es.calnerio.tpvpc.implantado.general.OperacionPinPadType;
import es.calnerio.tpvpc.implantado.general.OperacionesDocument;
import es.calnerio.tpvpc.implantado.general.OperativaConFirmaType;
import es.calnerio.tpvpc.implantado.general.PeticionType;

/**
 * Clase que controla el estado Pago al obtener un documento inicial desde el TPV-PC.
 * 
 * <B>Fichero:</B><BR>
 * es\sermepa\implantado\pup\estados\SerClsEstadoPago.java<BR>
 * 
 */
public class SerClsEstadoPago
extends SerClsControlEstado
{
	/**
	 * Set to true when the TPV-PC asks for a signature in the middle of a contactless flow.
	 * Nothing in this class sets it back to false, so it stays true for the rest of this object's
	 * life. While it is true, the stripe and manual paths skip their 0020 and 0210 prompts. It is
	 * also what lets trataCapturaTarjeta accept the pair "60"/"30".
	 */
	private boolean continuaOper = false;
	

	/**
	 * Método encargado de procesar los mensajes en este estado. Lee un documento ejecutando las operaciones 
	 * pertinentes. Si se genera un error, se establece en el estado.
	 */
	@Override
	public void procesaEstado()
	{
		// procesaEstado never lets an Exception escape. Failures reach the outer catch and are
		// stored with setError. Any path that sets this flag makes the finally block send the 2001
		// rest message to the pinpad.
		boolean bEnviarMsgReposo = false;		

		try
		{
			//Cargamos el documento inicial del TPV-PC
			getEstado().cargaDocInicial();

			//En este momento no hay términos de pago ni opciones de DCC por lo que enviamos
			// directamente a pedir la tarjeta.
			
			//Generamos un mensaje de tipo 1000 "Capturar Tarjeta" para enviar al Pinpad
			String mensaje1000 = getEstado().getPupObj().getMensaje1000(
					getEstado().getImporte(), Short.parseShort(getEstado().getMoneda()));
			getEstado().setMensajeSalidaPinPad(mensaje1000);
			
			//Enviamos el mensaje generado al pinpad tipo 1000, recibiendo un mensaje tipo 1010. 
			String msg1010 = enviaMensPinPad(mensaje1000, true, false, false);
			
			//Confirmamos la lectura del mensaje 1010 recibido del Pinpad.
			getEstado().getPupObj().confirmacionLectura1010(msg1010);

			//Recibimos el mensaje del Pinpad
			String msgPinpad = recibeMensPinPad(true);

			//Recuperamos los mensajes del TPVPC de la respuesta enviada (si existe)
			if (msgPinpad != null)
			{
				try
				{
					//Añadimos al DocInicial la información de los campos Mensajes de entrada al Pinpad
					// y Mensajes de salida del Pinpad si se han recibido.
					addMensajeEntradaPinpad();
					//Añadimos al DocInicial los datos de la operación
					addCamposOperacion();

					String idMens = getEstado().getPupObj().getIdMensaje(msgPinpad, false);
					// An id that is not a valid short stays 0 and matches none of the values
					// below.
					short idMensaje = 0;
					if (SerClsValidaFormatoNumerico.esUnShort(idMens))
						idMensaje = Short.parseShort(idMens);
					
					// Only pinpad replies 10, 200 and 400 ask the TPV-PC to carry out the
					// operation on this first request. For any other id, RealizarOperacion stays
					// as it was loaded.
					if (idMensaje == 10 || idMensaje == 200 || idMensaje == 400)
						getEstado().getPetTPVPC().getPeticion().setRealizarOperacion("TRUE"); 
								
					//Eliminamos de los datos de salida la información de la transacción anterior
					eliminaDatosSalida();

					//Realizamos una petición al TPV-PC
					boolean petTpvpcOK = realizaPeticionWSTPVPC();

					//Si ha ido bien la llamada al TPV-PC
					if (petTpvpcOK)
					{
						//El siguiente estado depende del resultado recibido de la respuesta 
						// obtenida
						PeticionType resp = getEstado().getRespTPVPC().getPeticion();
						String mensajeSalida = resp.getMensajeSalida();
						
						String elIdMensRecibido = null;
						if (mensajeSalida != null)
						{
							elIdMensRecibido = getEstado().getPupObj().getIdMensaje(
														mensajeSalida, false);
							
							//En alguna operativa es posible que el TPVPC nos pida la firma a pesar de estar lanzando una
							//operativa de AR. Cuando el TPVPC nos devuelve M0110 y Requiere Firma significa que este caso se ha dado.
							//En este caso hay que generar el M0030 manualmente
							if (elIdMensRecibido!=null && elIdMensRecibido.equalsIgnoreCase("0110") && 
									resp.getRequiereFirma()!=null && resp.getDatosSalida().getFirmaContactless()!=null )
							{
								//Enviamos el mensaje recibido del TPV-PC al pinpad sin esperar respuesta.
								enviaMensPinPad(mensajeSalida, false, false, false);
								// This must be set before trataCapturaTarjeta("60", "30") runs.
								// The 60/30 branch there is reached only when
								// esContinuacionOperacion() is true; otherwise the pair falls
								// through to the generic handling.
								this.continuaOper = true;
								// The operations from the signature response are attached as
								// OperativaConFirma. trataRespuestaPago uses them as the operation
								// result when its follow-up request yields none.
								OperativaConFirmaType operFirma = resp.addNewOperativaConFirma();
								operFirma.setOperaciones(resp.getDatosSalida().getOperaciones());
								resp.setOperativaConFirma(operFirma);
								bEnviarMsgReposo = trataCapturaTarjeta("60", "30");
							}
							//Se procede de forma normal
							else
								bEnviarMsgReposo = trataCapturaTarjeta(idMens, elIdMensRecibido);
						}
						else
						{
							// With no outgoing message, the received id is null and
							// trataCapturaTarjeta reads it as 0. Only the branches keyed on the
							// sent id alone (10 and 200), the received-410 branch or the generic
							// handling can then match.
							bEnviarMsgReposo = trataCapturaTarjeta(idMens, elIdMensRecibido);
						}
					}						
				}
				catch (Exception e)
				{
					// The 2001 is sent in both cases. Only whether the error is stored depends on
					// the authorization check.
					bEnviarMsgReposo = true;
					
					//Si la operación ya se ha autorizado no se propaga el error.
					boolean bAutorizada = validaOperacionAutorizada();
					
					// If the operation was already authorized, its result is kept and the error is
					// dropped. Otherwise the exception goes to the outer catch, which stores it on
					// the state rather than throwing it out of this method.
					if (!bAutorizada)
					{
						//Lanzamos una exception
						if (e instanceof SerClsExceptionImpl)
							throw (SerClsExceptionImpl)e;
						// Exceptions from this exchange that are not library exceptions are
						// wrapped as IMPL0013. The location string comes from the current stack
						// frame, for example
						// "es.calnerio.implantado.pup.estados.SerClsEstadoPago.procesaEstado".
						throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0013, 
							"Error al enviar Peticion WS TPV-PC",
									this.getClass().getName() + "." + new Exception().fillInStackTrace().
									getStackTrace()[0].getMethodName(), this.getIdTrans(), e);
					}
				}
			}	
			else
			{
				// With no pinpad reply, the TPV-PC is not called and the flow ends with 2001.
				bEnviarMsgReposo = true;
			}
		}
		catch (Exception e)
		{
			bEnviarMsgReposo = true;
			// Library exceptions keep their own code, including the IMPL0013 raised by the inner
			// catch. Anything else becomes IMPL0000.
			SerClsExceptionImpl elError = null;
			if (e instanceof SerClsExceptionImpl)
				elError = (SerClsExceptionImpl)e;
			else
				elError = new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, 
						"Error general de la librería",
						this.getClass().getName() + "." + new Exception().fillInStackTrace().
						getStackTrace()[0].getMethodName(), this.getIdTrans(), e);
			
			//Establecemos una excepción en el estado
			getEstado().setError(elError);
		}
		finally
		{
			//Si se debe enviar un mensaje al reposo, se puede deber a dos causas: 
			//	- El TPV-PC ha devuelto un mensaje 2001.
			//	- Si ha fallado alguna de las comunicaciones con el TPV-PC se envía mensaje de Informe
			//		de operación finalizada con errores.
			try
			{
				// When nothing earlier asked to stop, the last TPV-PC response decides. The rest
				// message is triggered only if its outgoing message has an id that parses to
				// exactly 2001. A non-numeric id is ignored.
				if (!bEnviarMsgReposo 
					&& getEstado().getRespTPVPC() != null 
					&& getEstado().getRespTPVPC().getPeticion().getMensajeSalida() != null)
				{
					String respuesta = getEstado().getRespTPVPC().getPeticion().getMensajeSalida();
					String idMens = getEstado().getPupObj().getIdMensaje(respuesta, false);
					if (SerClsValidaFormatoNumerico.esUnShort(idMens))
					{
						short idMensaje = Short.parseShort(idMens);
						if (idMensaje == 2001)
							bEnviarMsgReposo = true;
					}
				}
				// Errors while sending 2001 are only logged, so they never replace the error
				// already stored on the state.
				if (bEnviarMsgReposo)
					enviaMensPinPad(getEstado().getPupObj().getMensaje2001(), false, false, true);
			}
			catch (Exception e)
			{
				SerClsLog.nuevoLog(e);
			}
		}
	}	

	/**
	 * Método que trata una respuesta del TPC-PC de captura
	 * de tarjeta.
	 * @param idMensajeEnviado ID del mensaje enviado.
	 * @param idMensajeRecibido ID del mensaje recibido.
	 * @return le indica si hay que enviar el 2001 por terminación de proceso.
	 * @throws SerClsExceptionImpl
	 * 		Cuando surge algún error.
	 */
	protected boolean trataCapturaTarjeta(String idMensajeEnviado, String idMensajeRecibido) 
	throws SerClsExceptionImpl
	{
		// Routes on the pair of sent and received ids, and the order of the checks matters. A sent
		// 10 always goes to stripe handling, with DCC only when 1002 was received. A received 410
		// goes to private-card handling for any sent id except 10. A sent 200 always goes to
		// manual entry.
		boolean bEnviarMsgReposo = false;

		try
		{
			//Recuperamos los datos necesarios
			PeticionType resp = getEstado().getRespTPVPC().getPeticion();
			
			// Ids are compared as numbers, so "0010" and "10" are the same. A null or non-numeric
			// id counts as 0.
			short idMensRecibido = 0;
			if (SerClsValidaFormatoNumerico.esUnShort(idMensajeRecibido))
				idMensRecibido = Short.parseShort(idMensajeRecibido);
			
			short idMensEnviado = 0;
			if (SerClsValidaFormatoNumerico.esUnShort(idMensajeEnviado))
				idMensEnviado = Short.parseShort(idMensajeEnviado);
			
			// The pairs "0010"/"0060" and "0010"/"1012" passed back by the stripe handlers both
			// land here. The plain stripe branch is taken because neither received id is 1002.
			if (idMensEnviado == 10)
			{
				if (idMensRecibido == 1002)
				{
					//Registro en el LOG del tipo de operativa
					SerClsLog.nuevoLog("Operativa de Banda con DCC", this.getClaseMetodo());
					bEnviarMsgReposo = trataLecturaBandaDCC();
				}
				else
				{
					//Registro en el LOG del tipo de operativa
					SerClsLog.nuevoLog("Operativa de Banda", this.getClaseMetodo());
					bEnviarMsgReposo = trataLecturaBanda();					
				}
			}
			else if (idMensRecibido == 1002 && idMensEnviado == 100)
			{
				//Registro en el LOG del tipo de operativa
				SerClsLog.nuevoLog("Operativa EMV con DCC", this.getClaseMetodo());
				bEnviarMsgReposo = trataLecturaEMVDCC();
			}
			else if (idMensRecibido == 110 && idMensEnviado == 100)
			{
				//Registro en el LOG del tipo de operativa
				SerClsLog.nuevoLog("Operativa EMV", this.getClaseMetodo());
				bEnviarMsgReposo = trataLecturaEMV();
			}
			else if (idMensRecibido == 410)
			{
				//Registro en el LOG del tipo de operativa
				SerClsLog.nuevoLog("Operativa Lectura Tarjeta Privada", this.getClaseMetodo());
				bEnviarMsgReposo = trataLecturaPrivada();	
			}
			else if (idMensRecibido == 1004 && idMensEnviado == 100)
			{
				//Registro en el LOG del tipo de operativa
				SerClsLog.nuevoLog("Operativa SCA", this.getClaseMetodo());
				bEnviarMsgReposo = trataOperativaSCA();
			}
			else if (idMensRecibido == 112 && idMensEnviado == 102)
			{
				//Registro en el LOG del tipo de operativa
				SerClsLog.nuevoLog("Operativa EMV Offline", this.getClaseMetodo());
				bEnviarMsgReposo = trataLecturaEMVOffline();
			}
			else if (idMensEnviado == 200)
			{
				// After a manual DCC choice, the pair "0200"/"1012" lands in trataLecturaManual,
				// because 1012 is not 1002.
				if (idMensRecibido == 1002)
				{
					//Registro en el LOG del tipo de operativa
					SerClsLog.nuevoLog("Operativa Manual con DCC", this.getClaseMetodo());
					bEnviarMsgReposo = trataLecturaManualDCC();
				}
				else
				{
					//Registro en el LOG del tipo de operativa
					SerClsLog.nuevoLog("Operativa Manual", this.getClaseMetodo());
					bEnviarMsgReposo = trataLecturaManual();
				}
			}
			else if (esContinuacionOperacion() && idMensEnviado == 60 && idMensRecibido == 30)
			{
				//Se ha dado el caso que estábamos en AR contactless y hay que pedir firma. 
				//Seguimos el flujo normal.
				if (resp.getRequiereFirma() != null)
					bEnviarMsgReposo = trataRespuestaPago();
			}
			//Se trata la operativa normal.
			else
			{
				/*	CONTROL offLine */
				if (resp.getDatosSalida()!=null && resp.getDatosSalida().getFinTransaccion()!=null)
					bEnviarMsgReposo = false;
				else
				{
					if (resp.getOperaciones()!=null && resp.getOperaciones().getResultadoConsulta()!=null)
					{
						// DCC currencies take precedence. Deferred-payment options are flagged
						// only when no currencies were offered, based on PagoAplazado or a Pan in
						// the query result.
						if (resp.getOperaciones().getResultadoConsulta().getDivisas()!=null)
						{
							//Registro en el LOG del tipo de operativa
							SerClsLog.nuevoLog("Operativa EMV con DCC", this.getClaseMetodo());
							getEstado().setHayDcc(true);
						}
						else if (resp.getOperaciones().getResultadoConsulta().getPagoAplazado()!=null
								|| SerClsXMLBeans.dameValorXml(resp, "Operaciones/resultadoConsulta/Pan")!=null)
						{
							//Registro en el LOG del tipo de operativa
							SerClsLog.nuevoLog("Operativa EMV con pago aplazado", this.getClaseMetodo());
							getEstado().setHayOpcionesPago(true);
						}
					}						
					bEnviarMsgReposo = false;
				}
				
				// Operations under DatosSalida take precedence over top-level Operaciones. An
				// Error element in whichever one is used requests the 2001. If neither exists,
				// ResultadoOperacion is left unchanged.
				if (resp.getDatosSalida()!=null && resp.getDatosSalida().getOperaciones()!=null)
				{
					OperacionesDocument doc = OperacionesDocument.Factory.newInstance();
					doc.addNewOperaciones();
					doc.setOperaciones(resp.getDatosSalida().getOperaciones());
					
					//Se recupera la información de la operación.
					String operacionesStr = SerClsXMLBeans.xmlNotFormatted(
							SerClsXMLBeans.toXMLString(doc, "http://tpvpc.calnerio.es/implantado/General", true));
					//Recuperamos los datos de la operación
					getEstado().setResultadoOperacion(operacionesStr);
					
					if (doc.getOperaciones().getError()!=null)
						bEnviarMsgReposo=true;
				}
				else if (resp.getOperaciones()!=null)
				{
					OperacionesDocument doc = OperacionesDocument.Factory.newInstance();
					doc.addNewOperaciones();
					doc.setOperaciones(resp.getOperaciones());
					
					//Se recupera la información de la operación.
					String operacionesStr = SerClsXMLBeans.xmlNotFormatted(
							SerClsXMLBeans.toXMLString(doc, "http://tpvpc.calnerio.es/implantado/General", true));
					//Recuperamos los datos de la operación
					getEstado().setResultadoOperacion(operacionesStr);						
					
					if (doc.getOperaciones().getError()!=null)
						bEnviarMsgReposo=true;
				}
			}			
		}
		catch (Exception e)
		{
			bEnviarMsgReposo = true;
			
			//Propagamos la excepción
			if (e instanceof SerClsExceptionImpl)
				throw (SerClsExceptionImpl)e;
			// Library exceptions pass through unchanged. Any other exception is wrapped as
			// IMPL0000 with this method's name. The handlers below follow the same rule.
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, 
					"Error tratando operación",
					this.getClass().getName() + "." + new Exception().fillInStackTrace().
					getStackTrace()[0].getMethodName(), this.getIdTrans(), e);		
		}
		
		return bEnviarMsgReposo;
	}

	/**
	 * Método que se encarga de tratar cuando se ha leído
	 * una tarjeta por banda de la que se ha pedido movimiento.
	 * 
	 * @return le indica si hay que enviar el 2001 por terminación de proceso.
	 * @throws SerClsExceptionImpl
	 * 		Cuando surge algún error.
	 */
	protected boolean trataLecturaBanda() throws SerClsExceptionImpl
	{
		boolean bEnviarMsgReposo = true;
		
		try
		{
			//Generamos un mensaje 0020 "Insertar tarjeta" para el Pinpad
			if (!esContinuacionOperacion())
			{
				// Skipped while continuaOper is set, for example after a contactless payment has
				// switched to signature.
				String mensaje0020 = getEstado().getPupObj().getMensaje0020("0001");
				enviaMensPinPad(mensaje0020, false, false, false);
			}
			
			//Si el PIN es online y la tarjeta es de banda, hay que pedir el PIN. 
			// Si es mediante firma o PIN OffLine, se informa el documento salida y
			// terminamos
			boolean bPinOnline = ((getEstado().getRespTPVPC().getPeticion().getDatosSalida() != null) 
					&& (getEstado().getRespTPVPC().getPeticion().getDatosSalida().getRequierePinOnBanda() != null));
			
			// PIN online is needed only when DatosSalida carries RequierePinOnBanda. After the PIN
			// round trips, the newest response is routed as sent 10 / received 60, which comes
			// back into trataLecturaBanda.
			if (!bPinOnline)
				bEnviarMsgReposo = trataRespuestaPago();
			else
			{
				//Pedimos el PIN de la tarjeta y tratamos la respuesta.
				bEnviarMsgReposo = trataPinOnlineBanda(); 
				//Si no hay que terminar el proceso se continúa tratando la respuesta obtenida.
				if (!bEnviarMsgReposo)
					bEnviarMsgReposo = trataCapturaTarjeta("0010", "0060");
			}
		}
		catch (Exception e)
		{
			bEnviarMsgReposo = true;
			
			//Propagamos la excepción
			if (e instanceof SerClsExceptionImpl)
				throw (SerClsExceptionImpl)e;
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, 
					"Error tratando lectura de banda",
					this.getClass().getName() + "." + new Exception().fillInStackTrace().
					getStackTrace()[0].getMethodName(), this.getIdTrans(), e);	
		}		
		
		return bEnviarMsgReposo;
	}

	/**
	 * Método que se encarga de tratar cuando una tarjeta de banda requiere PIN online.
	 * 
	 * @return le indica si hay que enviar el 2001 por terminación de proceso.
	 * @throws SerClsExceptionImpl
	 * 		Cuando surge algún error.
	 */
	protected boolean trataPinOnlineBanda() throws SerClsExceptionImpl
	{
		// Three TPV-PC requests run in order. The first, with RequierePinOnBanda removed from the
		// request, returns the 0050 PIN prompt. The second, built from the response plus the
		// pinpad messages, returns the PIN block. The third, with RealizarOperacion TRUE, carries
		// out the operation. Any failed request ends with true.
		boolean bEnviarMsgReposo = false;

		try
		{
			// True only while the PIN prompt is pending. It is cleared once the pinpad has
			// answered the 0050.
			getEstado().setRequierePinOnBanda(true);
			
			//Recuperamos los Datos del PIN
			if (getEstado().getRespTPVPC().getPeticion().getDatosSalida().getDatOperPin() != null)
			{
				DatOperPinType datPin = getEstado().getRespTPVPC().getPeticion().getDatosSalida().getDatOperPin();
				// Stored as an XMLBeans copy, independent of the response documents that later
				// requests replace.
				getEstado().setDatOperPin((DatOperPinType)datPin.copy());
			}

			//Clonamos la petición de entrada con la recibida de salida
			getEstado().copiaRespuestaTPVPCAEntrada();
			//Añadimos los datos de la operación
			addCamposOperacion();
			//Eliminamos de los datos de salida la indicación de PIN en banda
			getEstado().getPetTPVPC().getPeticion().getDatosSalida().setRequierePinOnBanda(null);			
			//Realizamos la petición de la operación completa y recuperamos el mensaje
			//	para enviar al Pinpad para que lea el PIN
			getEstado().getPetTPVPC().getPeticion().setRealizarOperacion("TRUE");

			//Realizamos una petición al TPV-PC
			boolean petTpvpcOK = realizaPeticionWSTPVPC();
			//Si ha ido bien la llamada al TPV-PC
			if (petTpvpcOK)
			{
				//Enviamos el mensaje 0050 al pinpad y recibimos el bloque del PIN
				String mensaje0050 = getEstado().getRespTPVPC().getPeticion().getMensajeSalida();
				enviaMensPinPad(mensaje0050, true, true, false);
				//Ya no se requiere PIN en banda
				getEstado().setRequierePinOnBanda(false);
				
				//Clonamos la petición de entrada con la recibida de salida
				getEstado().copiaRespuestaTPVPCAEntrada();
				//Añadimos al DocInicial la información de los mensajes de entrada/salida del pinpad
				addMensajeEntradaPinpad();
				//Añadimos los datos de la operación
				addCamposOperacion();
				
				//Realizamos la petición de la operación
				petTpvpcOK = realizaPeticionWSTPVPC();
				//Si ha ido bien la llamada al TPV-PC
				if (petTpvpcOK)
				{
					//Recuperamos los datos del PIN
					BloquePinOnLineType blqPin = getEstado().getRespTPVPC().getPeticion().
						getDatosSalida().getBloquePinOnLine();
					// Without a PIN block, HayPinOnLine is not set, but the third request is still
					// made.
					if (blqPin != null)
					{
						//Almacenamos los datos
						getEstado().setBloquePin((BloquePinOnLineType)blqPin.copy());
						getEstado().setHayPinOnLine(true);
					}
					
					//Clonamos la petición de entrada con la recibida de salida
					getEstado().copiaRespuestaTPVPCAEntrada();
					//Añadimos los datos de la operación
					addCamposOperacion();
					//Indicamos que hay que realizar la transacción
					getEstado().getPetTPVPC().getPeticion().setRealizarOperacion("TRUE");

					//Realizamos la petición de la operación
					petTpvpcOK = realizaPeticionWSTPVPC();
					//Si ha ido bien la llamada al TPV-PC
					if (petTpvpcOK)
					{
						//Se ha realizado la operación y se procederá a mostrar el 
						//	resultado.
						bEnviarMsgReposo = false;
					}
					else
						bEnviarMsgReposo = true;
				}
				else
					bEnviarMsgReposo = true;
			}
			else
				bEnviarMsgReposo = true;
		}
		catch (Exception e)
		{
			bEnviarMsgReposo = true;
			
			//Propagamos la excepción
			if (e instanceof SerClsExceptionImpl)
				throw (SerClsExceptionImpl)e;
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, 
					"Error tratando pin online banda",
					this.getClass().getName() + "." + new Exception().fillInStackTrace().
					getStackTrace()[0].getMethodName(), this.getIdTrans(), e);
		}
		
		return bEnviarMsgReposo;
	}	
	
	/**
	 * Método que trata una respuesta del TPVPC cuando se 
	 * ha leído una tarjeta por banda, se ha pedido si se 
	 * desea movimiento mediante DCC y se desea.
	 * 
	 * @return le indica si hay que enviar el 2001 por terminación de proceso.
	 * @throws SerClsExceptionImpl
	 * 		Cuando surge algún error.
	 */
	protected boolean trataLecturaBandaDCC() throws SerClsExceptionImpl
	{
		boolean bEnviarMsgReposo = true;			
		
		try
		{
			//Recuperamos los datos necesarios
			PeticionType resp = getEstado().getRespTPVPC().getPeticion();
			PeticionType pet = getEstado().getPetTPVPC().getPeticion();
		
			// With no DCC message from the TPV-PC, this returns true without contacting the pinpad
			// or the TPV-PC.
			String mensaje1002 = resp.getMensajeSalida();
			if (mensaje1002 != null)
			{
				//Enviamos el mensaje recibido al pinpad.
				String mensajeRec = enviaMensPinPad(mensaje1002, true, true, false);
				//Generamos un mensaje de tipo 0020 "Insertar tarjeta" para enviar al 
				//	Pinpad.
				String mensaje0020 = getEstado().getPupObj().getMensaje0020("0001");
				// The 0020 prompt goes out only after the cardholder's DCC answer has been read.
				enviaMensPinPad(mensaje0020, false, false, false);	
				
				//Se recupera el idMensaje recibido para saber si se ha seleccionado
				//	no tengo tarjeta
				short idMens = Short.parseShort(
						getEstado().getPupObj().getIdMensaje(mensajeRec, false));
				// A 1012 reply carries the currency choice. Any other reply is passed to the
				// TPV-PC unchanged as the Mensaje parameter.
				if (idMens == 1012)
				{
					//Se indica que se eliga la divisa de la tarjeta
					boolean suDivisa = getEstado().getPupObj().isSeleccionadaDivisaTarjeta(
							mensajeRec);
					if (suDivisa)
					{
						//Recuperamos el código de divisa de la tarjeta
						short divisa = resp.getOperacionDccPinPad().getDivisas().getImporteDivisa().
							getCodMoneda();
						//Informamos el código de divisa de la tarjeta
						getEstado().setCodigoDivisa(String.valueOf(divisa));
					}
					
					//Opciones de pago
					String opcPago = pet.getOperacion().getOpcionesPago();
					// OpcionesPago "F", in any case, becomes "SF". Anything else, null included,
					// becomes "N".
					if ("F".equalsIgnoreCase(opcPago))
						getEstado().setOpcionesPago("SF");
					else
						getEstado().setOpcionesPago("N");
					
					//Añadimos los datos de la operación
					addCamposOperacion();
				}
				else
					pet.getDatosEntrada().getParametros().setMensaje(mensajeRec);
				
				//Realizamos la opción de DCC 
				pet.setOperaciones(null);
				// The operations, DCC data and outgoing message of the previous exchange are
				// cleared from the request before it is sent again.
				pet.setOperacionDccPinPad(null);
				pet.setMensajeSalida(null);
				
				//Realizamos una petición al TPV-PC
				boolean petTpvpcOK = realizaPeticionWSTPVPC();
				//Si ha ido bien la llamada al TPV-PC
				if (petTpvpcOK)
				{
					//Se continua tratando la operación
					bEnviarMsgReposo = trataCapturaTarjeta("0010", "1012");
				}
				else
					bEnviarMsgReposo = true;
			}
		}
		catch (Exception e)
		{
			bEnviarMsgReposo = true;
			
			//Propagamos la excepción
			if (e instanceof SerClsExceptionImpl)
				throw (SerClsExceptionImpl)e;
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, 
					"Error tratando lectura de banda DCC",
					this.getClass().getName() + "." + new Exception().fillInStackTrace().
					getStackTrace()[0].getMethodName(), this.getIdTrans(), e);		
		}
		
		return bEnviarMsgReposo;		
	}
	
	/**
	 * Método que se encarga de tratar cuando se ha leído
	 * una tarjeta mediante entrada manual de la que se ha pedido movimiento.
	 * 
	 * @return le indica si hay que enviar el 2001 por terminación de proceso.
	 * @throws SerClsExceptionImpl
	 * 		Cuando surge algún error.
	 */
	protected boolean trataLecturaManual() throws SerClsExceptionImpl
	{
		boolean bEnviarMsgReposo = true;
		
		try
		{
			//Generamos un mensaje 0210 "Tecleo tarjeta" para el Pinpad
			if (!esContinuacionOperacion())
			{
				// Like the stripe 0020, this is skipped once continuaOper is set.
				String mensaje0210 = getEstado().getPupObj().getMensaje0210("0001");
				enviaMensPinPad(mensaje0210, false, false, false);
			}
			
			//Trata la respuesta recibida.
			bEnviarMsgReposo = trataRespuestaPago();			
		}
		catch (Exception e)
		{
			bEnviarMsgReposo = true;
			
			//Propagamos la excepción
			if (e instanceof SerClsExceptionImpl)
				throw (SerClsExceptionImpl)e;
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, 
					"Error tratando operación de entrada manual",
					this.getClass().getName() + "." + new Exception().fillInStackTrace().
					getStackTrace()[0].getMethodName(), this.getIdTrans(), e);		
		}
		
		return bEnviarMsgReposo;
	}	
	
	/**
	 * Método que se encarga de tratar cuando se ha leído una tarjeta privada
	 * de la que se ha pedido movimiento.
	 * 
	 * @return le indica si hay que enviar el 2001 por terminación de proceso.
	 * @throws SerClsExceptionImpl
	 * 		Cuando surge algún error.
	 */
	protected boolean trataLecturaPrivada() throws SerClsExceptionImpl
	{
		boolean bEnviarMsgReposo = true;
		
		try
		{
			//Se recupera el mensaje 0410 "Tarjeta Privada Leída" para el Pinpad
			String mensaje0410 = getEstado().getPupObj().getMensaje0410("0001");
			// The 0410 is sent without waiting. The result comes from DatosSalida of the current
			// response, and if that is absent the call throws and is wrapped as IMPL0000. No 2001
			// is requested.
			enviaMensPinPad(mensaje0410, false, false, false);
			
			//Recuperamos los datos necesarios
			PeticionType resp = getEstado().getRespTPVPC().getPeticion();
			
			//Se recuperan los datos de movimiento de la tarjeta
			bEnviarMsgReposo = false;
		
			//Recuperamos los datos de la operación
			OperacionesDocument operDoc = OperacionesDocument.Factory.newInstance();
			operDoc.addNewOperaciones();
			operDoc.setOperaciones(resp.getDatosSalida().getOperaciones());
			
			//Se recupera la información de la operación.
			String strOperaciones = SerClsXMLBeans.xmlNotFormatted(
					SerClsXMLBeans.toXMLString(operDoc, "http://tpvpc.calnerio.es/implantado/General", true));
			
			//Recuperamos los datos de la operación
			getEstado().setResultadoOperacion(strOperaciones);			
		}
		catch (Exception e)
		{
			bEnviarMsgReposo = true;
			
			//Propagamos la excepción
			if (e instanceof SerClsExceptionImpl)
				throw (SerClsExceptionImpl)e;
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, 
					"Error tratando operación de lectura privada",
					this.getClass().getName() + "." + new Exception().fillInStackTrace().
					getStackTrace()[0].getMethodName(), this.getIdTrans(), e);		
		}
		
		return bEnviarMsgReposo;
	}	
	
	/**
	 * Método que se encarga de tratar cuando se ha leído
	 * una tarjeta manual de la que se ha pedido movimiento y
	 * se ha pedido DCC.
	 * 
	 * @return le indica si hay que enviar el 2001 por terminación de proceso.
	 * @throws SerClsExceptionImpl
	 * 		Cuando surge algún error.
	 */
	protected boolean trataLecturaManualDCC() throws SerClsExceptionImpl
	{
		boolean bEnviarMsgReposo = true;			
		
		try
		{
			//Recuperamos los datos necesarios
			PeticionType resp = getEstado().getRespTPVPC().getPeticion();
			PeticionType pet = getEstado().getPetTPVPC().getPeticion();
		
			String mensaje1002 = resp.getMensajeSalida();
			if (mensaje1002 != null)
			{
				//Enviamos el mensaje recibido al pinpad.
				String mensajeRec = enviaMensPinPad(mensaje1002, true, true, false);
				//Generamos un mensaje de tipo 0210 "Tecleo tarjeta" 
				//	para enviar al Pinpad.
				String mensaje0210 = getEstado().getPupObj().getMensaje0210("0001");
				enviaMensPinPad(mensaje0210, false, false, false);

				//Se recupera el idMensaje recibido para saber si se ha seleccionado
				//	no tengo tarjeta
				short idMens = Short.parseShort(
						getEstado().getPupObj().getIdMensaje(mensajeRec, false));
				// The DCC choice is handled by the same rules as the stripe path.
				if (idMens == 1012)
				{
					//Se indica que se eliga la divisa de la tarjeta
					boolean suDivisa = getEstado().getPupObj().isSeleccionadaDivisaTarjeta(
							mensajeRec);
					if (suDivisa)
					{
						//Recuperamos el código de divisa de la tarjeta
						short divisa = resp.getOperacionDccPinPad().getDivisas().getImporteDivisa().
							getCodMoneda();
						//Informamos el código de divisa de la tarjeta
						getEstado().setCodigoDivisa(String.valueOf(divisa));
					}
					
					//Opciones de pago
					String opcPago = pet.getOperacion().getOpcionesPago();
					if ("F".equalsIgnoreCase(opcPago))
						getEstado().setOpcionesPago("SF");
					else
						getEstado().setOpcionesPago("N");
					
					//Añadimos los datos de la operación
					addCamposOperacion();					
				}
				else
					pet.getDatosEntrada().getParametros().setMensaje(mensajeRec);
				
				//Realizamos la opción DCC
				pet.setOperaciones(null);
				pet.setOperacionDccPinPad(null);
				pet.setMensajeSalida(null);
				
				//Realizamos una petición al TPV-PC
				boolean petTpvpcOK = realizaPeticionWSTPVPC();
				//Si ha ido bien la llamada al TPV-PC
				if (petTpvpcOK)
				{
					// "0200"/"1012" routes to trataLecturaManual, because 1012 is not 1002.
					bEnviarMsgReposo = trataCapturaTarjeta("0200", "1012");
				}
				else
					bEnviarMsgReposo = true;				
			}
		}
		catch (Exception e)
		{
			bEnviarMsgReposo = true;
			
			//Propagamos la excepción
			if (e instanceof SerClsExceptionImpl)
				throw (SerClsExceptionImpl)e;
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, 
					"Error tratando operación de entrada manual DCC",
					this.getClass().getName() + "." + new Exception().fillInStackTrace().
					getStackTrace()[0].getMethodName(), this.getIdTrans(), e);		
		}
		
		return bEnviarMsgReposo;
	}	
	
	/**
	 * Método que se encarga de tratar cuando se ha leído una tarjeta EMV
	 * de la que se ha pedido movimiento.
	 * 
	 * @return le indica si hay que enviar el 2001 por terminación de proceso.
	 * @throws SerClsExceptionImpl
	 * 		Cuando surge algún error.
	 */
	protected boolean trataLecturaEMV() throws SerClsExceptionImpl
	{
		// When the pinpad answers with anything other than 101 or 102 and the transaction did not
		// end contactless, this default makes the caller send 2001.
		boolean bEnviarMsgReposo = true;			
		
		//Recuperamos los datos necesarios
		PeticionType resp = getEstado().getRespTPVPC().getPeticion();
		
		try
		{
			//Se recuperan datos de la zona Salida
			boolean esperaRespuesta = true;
			String mensaje0110 = resp.getMensajeSalida();
			// DatosSalida must be present here.
			boolean finTrans = "TRUE".equalsIgnoreCase(resp.getDatosSalida().getFinTransaccion());
			boolean soloEnvia = "TRUE".equalsIgnoreCase(resp.getDatosSalida().getSoloEnvia());
			
			// Contactless has already finished. The final message is sent without waiting, the
			// result is recorded and no 2001 is requested. With no reply, idMens stays 0 and
			// nothing more happens.
			if (finTrans && soloEnvia)
			{
				esperaRespuesta = false;
				bEnviarMsgReposo = false;

				//Recuperamos los datos de la operación
				OperacionesDocument operDoc = OperacionesDocument.Factory.newInstance();
				operDoc.addNewOperaciones();
				operDoc.setOperaciones(resp.getDatosSalida().getOperaciones());
				
				//Se recupera la información de la operación.
				String strOperaciones = SerClsXMLBeans.xmlNotFormatted(
						SerClsXMLBeans.toXMLString(operDoc, "http://tpvpc.calnerio.es/implantado/General", true));
				
				//Recuperamos los datos de la operación
				getEstado().setResultadoOperacion(strOperaciones);			
				
				SerClsLog.nuevoLog("Fin Transaccion (Contactless)", this.getClaseMetodo());
			}
			
			//Enviamos el mensaje recibido al pinpad.
			String mensaje0101 = enviaMensPinPad(mensaje0110, esperaRespuesta, false, false);
			
			short idMens = 0;
			if (mensaje0101 != null)
				idMens = Short.parseShort(
						getEstado().getPupObj().getIdMensaje(mensaje0101, false));
			
			// Both 101 and 102 lead to the second request. The newest response is then read into
			// resp again.
			if (idMens == 101 || idMens == 102)
			{
				//Recuperamos los datos de la respuesta
				getEstado().copiaRespuestaTPVPCAEntrada();
				//Añadimos al DocInicial la información de los mensajes de entrada/salida del pinpad
				addMensajeEntradaPinpad();
				//Añadimos los datos de la operación
				addCamposOperacion();

				//Realizamos una petición al TPV-PC
				boolean petTpvpcOK = realizaPeticionWSTPVPC();
				//Si ha ido bien la llamada al TPV-PC
				if (petTpvpcOK)
				{
					//Recuperamos los datos necesarios
					resp = getEstado().getRespTPVPC().getPeticion();

					//Obtiene el mensaje para el PinPad
					String mensaje0111 = resp.getMensajeSalida();
					
					// The closing message is sent without waiting for a reply.
					if (mensaje0111 != null)
						enviaMensPinPad(mensaje0111, false, false, false);
					
					SerClsLog.nuevoLog("Fin Transaccion", this.getClaseMetodo());
					
					//Recuperamos los datos de la operación
					OperacionesDocument operDoc = OperacionesDocument.Factory.newInstance();
					operDoc.addNewOperaciones();
					operDoc.setOperaciones(resp.getDatosSalida().getOperaciones());
					
					//Se recupera la información de la operación.
					String strOperaciones = SerClsXMLBeans.xmlNotFormatted(
							SerClsXMLBeans.toXMLString(operDoc, "http://tpvpc.calnerio.es/implantado/General", true));
					
					//Recuperamos los datos de la operación
					getEstado().setResultadoOperacion(strOperaciones);
					
					//Si la respuesta se ha leído con error se establece que se debe enviar un mensaje 2001
					if (operDoc.getOperaciones().getError()!=null)
						bEnviarMsgReposo=true;
					else
						bEnviarMsgReposo=false;
				}
				else
					bEnviarMsgReposo = true;				
			}			
		}
		catch (Exception e)
		{
			bEnviarMsgReposo = true;
			
			//Propagamos la excepción
			if (e instanceof SerClsExceptionImpl)
				throw (SerClsExceptionImpl)e;
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, 
					"Error tratando operación EMV",
					this.getClass().getName() + "." + new Exception().fillInStackTrace().
					getStackTrace()[0].getMethodName(), this.getIdTrans(), e);		
		}
		
		return bEnviarMsgReposo;
	}
	
	/**
	 * Método que se encarga de tratar cuando se TRX SCA.
	 * 
	 * @return le indica si hay que enviar el 2001 por terminación de proceso.
	 * @throws SerClsExceptionImpl
	 * 		Cuando surge algún error.
	 */
	protected boolean trataOperativaSCA() throws SerClsExceptionImpl
	{
		boolean bEnviarMsgReposo = true;			
		
		//Recuperamos los datos necesarios		
		PeticionType resp = getEstado().getRespTPVPC().getPeticion();
		
		try
		{
			//Se recuperan datos de la zona Salida
			boolean esperaRespuesta = true;	
			String mensaje1004 = resp.getMensajeSalida();
			
			//Enviamos el mensaje recibido al pinpad.
			String mensaje1014 = enviaMensPinPad(mensaje1004, esperaRespuesta, false, false);
			
			short idMens = 0;
			if (mensaje1014 != null)
				idMens = Short.parseShort(
						getEstado().getPupObj().getIdMensaje(mensaje1014, false));
			
			// Only a 1014 reply continues. A missing reply counts as 0 and is rejected the same
			// way.
			if (idMens != 1014)
				throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, 
						"Error tratando operativa SCA. Mensaje recibido no válido",
						this.getClass().getName() + "." + new Exception().fillInStackTrace().
						getStackTrace()[0].getMethodName(), this.getIdTrans());
			
			//Recuperamos los datos de la respuesta
			getEstado().copiaRespuestaTPVPCAEntrada();
			//Añadimos al DocInicial la información de los mensajes de entrada/salida del pinpad
			addMensajeEntradaPinpad();
			//Añadimos los datos de la operación
			addCamposOperacion();

			//Realizamos una petición al TPV-PC
			boolean petTpvpcOK = realizaPeticionWSTPVPC();
			//Si ha ido bien la llamada al TPV-PC
			if (petTpvpcOK)
			{
				//Recuperamos los datos necesarios
				resp = getEstado().getRespTPVPC().getPeticion();

				//Obtiene el mensaje para el PinPad
				String mensaje0111 = resp.getMensajeSalida();
				
				// A message with this prefix is the 0050 PIN request. Any other non-null message
				// is treated as an EMV card-read prompt. A null message leaves the default true.
				if (mensaje0111 != null && mensaje0111.startsWith("30303530"))
				{
					//En este caso se piden el PIN
					String mensaje0050 = mensaje0111;
					
					//Enviamos el mensaje al pinpad.
					String mensaje0060 = enviaMensPinPad(mensaje0050, true, true, false);
					
					if (mensaje0060 != null)
						idMens = Short.parseShort(
								getEstado().getPupObj().getIdMensaje(mensaje0060, false));
					
					// The reply to the PIN request must be 60.
					if (idMens != 60)
						throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, 
								"Error tratando operativa SCA. Mensaje recibido no válido",
								this.getClass().getName() + "." + new Exception().fillInStackTrace().
								getStackTrace()[0].getMethodName(), this.getIdTrans());
					
					//Recuperamos los datos de la respuesta
					getEstado().copiaRespuestaTPVPCAEntrada();
					//Añadimos al DocInicial la información de los mensajes de entrada/salida del pinpad
					addMensajeEntradaPinpad();
					//Añadimos los datos de la operación
					addCamposOperacion();
					//Recuperamos los datos de la petición y añadimos la confirmación
					getEstado().getPetTPVPC().getPeticion().setRealizarOperacion("TRUE");
					
					//Realizamos una petición al TPV-PC
					petTpvpcOK = realizaPeticionWSTPVPC();
					//Si ha ido bien la llamada al TPV-PC
					if (petTpvpcOK)
					{
						//Recuperamos los datos necesarios
						resp = getEstado().getRespTPVPC().getPeticion();

						//Obtiene el mensaje para el PinPad
						mensaje0111 = resp.getMensajeSalida();
						
						if (mensaje0111 != null)
							enviaMensPinPad(mensaje0111, false, false, false);
						
						SerClsLog.nuevoLog("Fin Transaccion SCA", this.getClaseMetodo());
						
						//Recuperamos los datos de la operación
						OperacionesDocument operDoc = OperacionesDocument.Factory.newInstance();
						operDoc.addNewOperaciones();
						operDoc.setOperaciones(resp.getDatosSalida().getOperaciones());
						
						//Se recupera la información de la operación.
						String strOperaciones = SerClsXMLBeans.xmlNotFormatted(
								SerClsXMLBeans.toXMLString(operDoc, "http://tpvpc.calnerio.es/implantado/General", true));
						
						//Recuperamos los datos de la operación
						getEstado().setResultadoOperacion(strOperaciones);
						
						//Si la respuesta se ha leído con error se establece que se debe enviar un mensaje 2001
						if (operDoc.getOperaciones().getError()!=null)
							bEnviarMsgReposo=true;
						else
							bEnviarMsgReposo=false;
					}
					else
						bEnviarMsgReposo = true;
				}
				else if (mensaje0111 != null)
				{
					//En este caso se considera lectura de tarjeta (EMV)
					String mensaje0100 = enviaMensPinPad(mensaje0111, true, true, false);
					
					if (mensaje0100 != null)
					{
						//Añadimos al DocInicial la información de los mensajes de entrada/salida del pinpad
						addMensajeEntradaPinpad();
						//Añadimos los datos de la operación
						addCamposOperacion();
						
						idMens = Short.parseShort(
								getEstado().getPupObj().getIdMensaje(mensaje0100, false));
						
						//Eliminamos de los datos de salida la información de la transacción anterior
						eliminaDatosSalida();

						//Realizamos una petición al TPV-PC
						petTpvpcOK = realizaPeticionWSTPVPC();
						//Si ha ido bien la llamada al TPV-PC
						if (petTpvpcOK)
						{
							// trataLecturaEMV reads the response again, so it handles the one just
							// obtained. If the pinpad gives no reply or the request fails, the
							// default true stands.
							bEnviarMsgReposo = trataLecturaEMV();
						}
					}
				}
			}
			else
				bEnviarMsgReposo = true;
		}
		catch (Exception e)
		{
			bEnviarMsgReposo = true;
			
			//Propagamos la excepción
			if (e instanceof SerClsExceptionImpl)
				throw (SerClsExceptionImpl)e;
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, 
					"Error tratando operación EMV SCA",
					this.getClass().getName() + "." + new Exception().fillInStackTrace().
					getStackTrace()[0].getMethodName(), this.getIdTrans(), e);		
		}
		
		return bEnviarMsgReposo;
	}
	
	/**
	 * Método que se encarga de tratar cuando se ha leído una tarjeta EMV
	 * de la que se ha pedido movimiento y se transaccion en divisa de la tarjeta (DCC).
	 * 
	 * @return le indica si hay que enviar el 2001 por terminación de proceso.
	 * @throws SerClsExceptionImpl
	 * 		Cuando surge algún error.
	 */
	protected boolean trataLecturaEMVDCC() throws SerClsExceptionImpl
	{
		boolean bEnviarMsgReposo = true;			
		
		try
		{
			//Recuperamos los datos necesarios
			PeticionType resp = getEstado().getRespTPVPC().getPeticion();
			PeticionType pet = getEstado().getPetTPVPC().getPeticion();
		
			String mensaje1002 = resp.getMensajeSalida();
			if (mensaje1002 != null)
			{
				String mensajeRec = enviaMensPinPad(mensaje1002, true, true, false);
				String idMensaje = getEstado().getPupObj().getIdMensaje(mensajeRec, false);
				
				// A null id skips the DCC choice, and the reply goes to the TPV-PC as Mensaje. A
				// non-numeric id throws.
				if (idMensaje != null && Short.parseShort(idMensaje)==1012)
				{
					//Se indica que se eliga la divisa de la tarjeta
					boolean suDivisa = getEstado().getPupObj().isSeleccionadaDivisaTarjeta(
							mensajeRec);
					if (suDivisa)
					{
						//Recuperamos el código de divisa de la tarjeta
						short divisa = resp.getOperacionDccPinPad().getDivisas().getImporteDivisa().
							getCodMoneda();
						//Informamos el código de divisa de la tarjeta
						getEstado().setCodigoDivisa(String.valueOf(divisa));
					}
					
					//Opciones de pago
					String opcPago = pet.getOperacion().getOpcionesPago();
					if ("F".equalsIgnoreCase(opcPago))
						getEstado().setOpcionesPago("SF");
					else
						getEstado().setOpcionesPago("N");
					
					//Añadimos los datos de la operación
					addCamposOperacion();
				}
				else
					pet.getDatosEntrada().getParametros().setMensaje(mensajeRec);
				
				//Realizamos la opción de DCC 
				pet.setOperaciones(null);
				pet.setOperacionDccPinPad(null);
				pet.setMensajeSalida(null);
				
				//Realizamos una petición al TPV-PC
				boolean petTpvpcOK = realizaPeticionWSTPVPC();
				//Si ha ido bien la llamada al TPV-PC
				if (petTpvpcOK)
				{
					//Recuperamos los datos necesarios
					resp = getEstado().getRespTPVPC().getPeticion();

					//Se recuperan datos de la zona Salida
					String mensajeAPinpad = resp.getMensajeSalida();
					boolean esperaRespuesta = true;
					boolean finTrans = "TRUE".equalsIgnoreCase(resp.getDatosSalida().getFinTransaccion());
					boolean soloEnvia = "TRUE".equalsIgnoreCase(resp.getDatosSalida().getSoloEnvia());
					boolean firmaContactless = "TRUE".equalsIgnoreCase(resp.getDatosSalida().getFirmaContactless());
					
					// There are three outcomes. Contactless finished: send without waiting, no
					// 2001. Contactless signature: send without waiting, then continue through the
					// signature flow. Otherwise: a normal exchange that waits for the pinpad.
					if (finTrans && soloEnvia)
					{
						esperaRespuesta = false;
						bEnviarMsgReposo = false;

						//Recuperamos los datos de la operación
						OperacionesDocument operDoc = OperacionesDocument.Factory.newInstance();
						operDoc.addNewOperaciones();
						operDoc.setOperaciones(resp.getDatosSalida().getOperaciones());
						
						//Se recupera la información de la operación.
						String strOperaciones = SerClsXMLBeans.xmlNotFormatted(
								SerClsXMLBeans.toXMLString(operDoc, "http://tpvpc.calnerio.es/implantado/General", true));
						
						//Recuperamos los datos de la operación
						getEstado().setResultadoOperacion(strOperaciones);			
						
						SerClsLog.nuevoLog("Fin Transaccion (Contactless)", this.getClaseMetodo());
						
						enviaMensPinPad(mensajeAPinpad, esperaRespuesta, false, false);
					}
					else if (firmaContactless && !soloEnvia)
					{
						esperaRespuesta = false;
						enviaMensPinPad(mensajeAPinpad, esperaRespuesta, false, false);
						
						if (firmaContactless && !soloEnvia){
							this.continuaOper = true;
							OperativaConFirmaType operFirma = resp.addNewOperativaConFirma();
							operFirma.setOperaciones(resp.getDatosSalida().getOperaciones());
							resp.setOperativaConFirma(operFirma);
							// If the response has no RequiereFirma, the 60/30 branch does nothing
							// and false is returned.
							bEnviarMsgReposo = trataCapturaTarjeta("60", "30");
						}
					}
					else		
					{
						//Enviamos el mensaje recibido al pinpad.
						String respuestaPinpad = enviaMensPinPad(mensajeAPinpad, esperaRespuesta, false, false);
						idMensaje = getEstado().getPupObj().getIdMensaje(respuestaPinpad, false);
						// Any reply other than 101 records the result and ends with 2001. A null
						// id is handled like 101 and continues.
						if (idMensaje != null && Short.parseShort(idMensaje)!=101)
						{
							SerClsLog.nuevoLog("Fin Transaccion", this.getClaseMetodo());
							//Recuperamos los datos de la operación
							OperacionesDocument operDoc = OperacionesDocument.Factory.newInstance();
							operDoc.addNewOperaciones();
							operDoc.setOperaciones(resp.getDatosSalida().getOperaciones());
							
							//Se recupera la información de la operación.
							String strOperaciones = SerClsXMLBeans.xmlNotFormatted(
									SerClsXMLBeans.toXMLString(operDoc, "http://tpvpc.calnerio.es/implantado/General", true));
							
							//Recuperamos los datos de la operación
							getEstado().setResultadoOperacion(strOperaciones);
							bEnviarMsgReposo = true;
						}
						else
						{
							//Guardamos los datos para mantenerlos en las peticiones siguientes
							OperacionPinPadType oper = getEstado().getPetTPVPC().getPeticion().getOperacion();
							
							//Recuperamos los datos de la respuesta
							getEstado().copiaRespuestaTPVPCAEntrada();
							//Añadimos al DocInicial la información de los mensajes de entrada/salida del pinpad
							addMensajeEntradaPinpad();
							
							if (oper!=null)
								getEstado().getPetTPVPC().getPeticion().setOperacion((OperacionPinPadType)oper.copy()); 

							//Realizamos una petición al TPV-PC
							petTpvpcOK = realizaPeticionWSTPVPC();
							//Si ha ido bien la llamada al TPV-PC
							if (petTpvpcOK)
							{
								//Recuperamos los datos necesarios
								resp = getEstado().getRespTPVPC().getPeticion();

								//Obtiene el mensaje para el PinPad
								mensajeAPinpad = resp.getMensajeSalida();
								
								if (mensajeAPinpad != null)
									enviaMensPinPad(mensajeAPinpad, false, false, false);
								
								SerClsLog.nuevoLog("Fin Transaccion", this.getClaseMetodo());
								
								//Recuperamos los datos de la operación
								OperacionesDocument operDoc = OperacionesDocument.Factory.newInstance();
								operDoc.addNewOperaciones();
								operDoc.setOperaciones(resp.getDatosSalida().getOperaciones());
								
								//Se recupera la información de la operación.
								String strOperaciones = SerClsXMLBeans.xmlNotFormatted(
										SerClsXMLBeans.toXMLString(operDoc, "http://tpvpc.calnerio.es/implantado/General", true));
								
								//Recuperamos los datos de la operación
								getEstado().setResultadoOperacion(strOperaciones);
								
								//Si la respuesta se ha leído con error se establece que se debe enviar un mensaje 2001
								if (operDoc.getOperaciones().getError()!=null)
									bEnviarMsgReposo=true;
								else
									bEnviarMsgReposo=false;
							}
							else
								bEnviarMsgReposo = true;
						}
					}
				}
				else
					bEnviarMsgReposo = true;	
			}
		}
		catch (Exception e)
		{
			bEnviarMsgReposo = true;
			
			//Propagamos la excepción
			if (e instanceof SerClsExceptionImpl)
				throw (SerClsExceptionImpl)e;
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, 
					"Error tratando operación EMV DCC",
					this.getClass().getName() + "." + new Exception().fillInStackTrace().
					getStackTrace()[0].getMethodName(), this.getIdTrans(), e);		
		}
		
		return bEnviarMsgReposo;
	}
	
	/**
	 * Método que se encarga de tratar cuando se ha leído una tarjeta EMV
	 * de la que se ha pedido movimiento y se transacciona OffLine.
	 * 
	 * @return le indica si hay que enviar el 2001 por terminación de proceso.
	 * @throws SerClsExceptionImpl
	 * 		Cuando surge algún error.
	 */
	protected boolean trataLecturaEMVOffline() throws SerClsExceptionImpl
	{
		boolean bEnviarMsgReposo = true;			
		
		//Recuperamos los datos necesarios
		PeticionType resp = getEstado().getRespTPVPC().getPeticion();
		
		try
		{
			//Se recuperan datos de la zona Salida
			String mensaje0112 = resp.getMensajeSalida();
			
			//Enviamos el mensaje recibido al pinpad.
			enviaMensPinPad(mensaje0112, false, false, false);
			
			SerClsLog.nuevoLog("Fin Transaccion", this.getClaseMetodo());
			
			//Recuperamos los datos de la operación
			OperacionesDocument operDoc = OperacionesDocument.Factory.newInstance();
			operDoc.addNewOperaciones();
			operDoc.setOperaciones(resp.getDatosSalida().getOperaciones());
			
			//Se recupera la información de la operación.
			String strOperaciones = SerClsXMLBeans.xmlNotFormatted(
					SerClsXMLBeans.toXMLString(operDoc, "http://tpvpc.calnerio.es/implantado/General", true));
			
			//Recuperamos los datos de la operación
			getEstado().setResultadoOperacion(strOperaciones);	
			// True even on success, so every offline EMV transaction ends with the 2001 rest
			// message.
			bEnviarMsgReposo = true;
		}
		catch (Exception e)
		{
			bEnviarMsgReposo = true;
			
			//Propagamos la excepción
			if (e instanceof SerClsExceptionImpl)
				throw (SerClsExceptionImpl)e;
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, 
					"Error tratando operación EMV Offline",
					this.getClass().getName() + "." + new Exception().fillInStackTrace().
					getStackTrace()[0].getMethodName(), this.getIdTrans(), e);		
		}
		
		return bEnviarMsgReposo;
	}
	
	/**
	 * Método que trata una respuesta obtenida del TPV-PC de petición
	 * de PIN o Firma mediante RespuestaPago o mediante lectura mediante 
	 * entrada manual.
	 * @return le indica si hay que enviar el 2001 por terminación de proceso.
	 * @throws SerClsExceptionImpl
	 * 		Cuando surge algún error.
	 */
	protected boolean trataRespuestaPago() throws SerClsExceptionImpl
	{
		boolean bEnviarMsgReposo = true;			
		
		//Recuperamos los datos necesarios
		PeticionType resp = getEstado().getRespTPVPC().getPeticion();
		
		try
		{
			//Existen dos opciones para pedir la firma al usuario:
			//	- Mensaje 0030 "Limpiar Firma"
			//	- Utilizar la petición OperativaConFirma del WS del TPV-PC
			if (resp.getRequiereFirma() != null)
			{

				// The signature path always returns true, so 2001 follows it. Pinpad or TPV-PC
				// failures inside it never abort it, because both inner blocks only log.
				SerClsLog.nuevoLog("Operativa de firma", this.getClaseMetodo());				
				
				//Realizamos la petición de obtención del bloque de firma al TPVPC 
				String mensaje0030 = getEstado().getPupObj().getMensaje0030();
				String strOperaciones = null;
				String strOperativaFirma = "";
				String msg0040 = null;
				boolean msg0040Valido = false;
				
				//Enviamos el mensaje y esperamos la respuesta (si hay alguna)
				try
				{
					// If sending 0030 fails, the error is logged and the default 0040 is used
					// instead.
					msg0040 = enviaMensPinPad(mensaje0030, true, true, false);
					
					if (resp.getOperativaConFirma() != null)
					{
						//Recuperamos la anotación de los datos de la operación
						strOperativaFirma = SerClsXMLBeans.toXMLString(
								resp.getOperativaConFirma(), "http://tpvpc.calnerio.es/implantado/General", true);
					}
					
				}
				catch (Exception e)
				{
					SerClsLog.nuevoLog(e);
				}

				//Se valida el mensaje 0040 obtenido 
				if (msg0040 != null && msg0040.length() > 1)
				{
					String idMens = getEstado().getPupObj().getIdMensaje(msg0040, false);
					msg0040Valido = SerClsValidaFormatoNumerico.esUnShort(idMens) && 
									Short.parseShort(idMens) == 40;
				}

				//Si el mensaje 0040 obtenido no es correcto se utiliza el mensaje firma por defecto
				if (!msg0040Valido)
				{
					SerClsLog.nuevoLog("La respuesta del pìnpad no es valida. Se genera mensaje de Firma por Defecto", 
							this.getClaseMetodo());
					msg0040 = getEstado().getPupObj().getMensaje0040Defecto();
				}
				
				try
				{
					//Recuperamos el mensaje 30 y realizamos una nueva llamada
					getEstado().copiaRespuestaTPVPCAEntrada();
					//Añadimos el mensaje 40 obtenido del pinpad
					getEstado().setMensajeEntradaPinPad(msg0040);
					//Añadimos al DocInicial la información de los mensajes de entrada/salida del pinpad
					addMensajeEntradaPinpad();		
	
					//Realizamos una petición al TPV-PC
					boolean petTpvpcOK = realizaPeticionWSTPVPC();
					//Si ha ido bien la llamada al TPV-PC
					if (petTpvpcOK)
					{	
						//Recuperamos los datos necesarios
						resp = getEstado().getRespTPVPC().getPeticion();
						
						//Se recupera la información de la operación.
						OperacionesDocument operDoc = OperacionesDocument.Factory.newInstance();
						operDoc.addNewOperaciones();
						operDoc.setOperaciones(resp.getDatosSalida().getOperaciones());
						
						//Se recupera la información de la operación.
						strOperaciones = SerClsXMLBeans.xmlNotFormatted(
								SerClsXMLBeans.toXMLString(operDoc, "http://tpvpc.calnerio.es/implantado/General", true));
					}
				}
				catch (Exception e)
				{
					SerClsLog.nuevoLog(e);
				}
				
				// If the follow-up request failed or yielded no operations, the OperativaConFirma
				// XML captured earlier is used. Without one, the result is the empty string.
				if (strOperaciones == null)
				{
					//Nos quedamos con la operativa con firma
					strOperaciones = strOperativaFirma;
				}
				
				//Recuperamos los datos de la operación
				getEstado().setResultadoOperacion(strOperaciones);					
				bEnviarMsgReposo = true;
			}
			else
			{					
				// Without a signature, the DCC and deferred-payment flags follow the same rules as
				// in trataCapturaTarjeta. No 2001 is requested whatever FinTransaccion holds; it
				// only adds a log line.
				if (resp.getOperaciones()!=null && resp.getOperaciones().getResultadoConsulta()!=null)
				{
					if (resp.getOperaciones().getResultadoConsulta().getDivisas()!=null)
					{
						//Registro en el LOG del tipo de operativa
						SerClsLog.nuevoLog("Operativa DCC", this.getClaseMetodo());
						getEstado().setHayDcc(true);
					}
					else if (resp.getOperaciones().getResultadoConsulta().getPagoAplazado()!=null
							|| SerClsXMLBeans.dameValorXml(resp, "Operaciones/resultadoConsulta/Pan")!=null)
					{
						//Registro en el LOG del tipo de operativa
						SerClsLog.nuevoLog("Operativa de pago aplazado", this.getClaseMetodo());
						getEstado().setHayOpcionesPago(true);
					}
				}

				//CONTROL offLine
				if (resp.getDatosSalida()!=null && resp.getDatosSalida().getFinTransaccion()!=null)
				{
					SerClsLog.nuevoLog("Fin Transaccion", this.getClaseMetodo());
					bEnviarMsgReposo = false;
				}
				else
					bEnviarMsgReposo = false;
								
				//La respuesta recibida está sin firma.
				if (resp.getOperaciones()!=null)
				{
					OperacionesDocument operDoc = OperacionesDocument.Factory.newInstance();
					operDoc.addNewOperaciones();
					operDoc.setOperaciones(resp.getOperaciones());
					
					//Se recupera la información de la operación.
					String strOperaciones = SerClsXMLBeans.xmlNotFormatted(
							SerClsXMLBeans.toXMLString(operDoc, "http://tpvpc.calnerio.es/implantado/General", true));
					
					//Recuperamos los datos de la operación
					getEstado().setResultadoOperacion(strOperaciones);					
				}
			}
		}
		catch (Exception e)
		{
			bEnviarMsgReposo = true;
			
			//Propagamos la excepción
			if (e instanceof SerClsExceptionImpl)
				throw (SerClsExceptionImpl)e;
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, 
					"Error tratando respuesta de pago banda",
					this.getClass().getName() + "." + new Exception().fillInStackTrace().
					getStackTrace()[0].getMethodName(), this.getIdTrans(), e);		
		}
		
		return bEnviarMsgReposo;
	}
	
	/**
	 * Método que indica si la operación en realidad es una continuación de otra.
	 * Por ejemplo, EMV Contactless + firma.
	 * @return true si es una continuación false en otro caso.
	 */
	protected boolean esContinuacionOperacion(){
		// True only after one of the contactless-signature paths has set continuaOper.
		return this.continuaOper;
	}

}
